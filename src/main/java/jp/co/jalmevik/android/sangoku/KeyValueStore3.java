package jp.co.jalmevik.android.sangoku;

interface KeyValueStore3 {
	void putValue(String eventKey, String value);

	boolean hasValue(String key);
}
