/*
 * Contract for anything that supplies a long timestamp on request.
 */
package jp.co.jalmevik.android.sangoku;

interface TimeSource {

	public long getTimestamp();
}
