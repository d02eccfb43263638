/*
 * putValue takes an event key and a value; sendUrl takes a URL and returns a boolean.
 */
package jp.co.jalmevik.android.sangoku;

interface UrlSender {
	void putValue(String eventKey, String value);

	boolean sendUrl(String url);
}
