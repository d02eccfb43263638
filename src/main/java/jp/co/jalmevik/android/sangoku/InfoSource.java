/*
 * Declares string lookup by key, with hasKey to test presence before getValue.
 */
package jp.co.jalmevik.android.sangoku;

interface InfoSource {

	boolean hasKey(String key);

	String getValue(String key);

}
