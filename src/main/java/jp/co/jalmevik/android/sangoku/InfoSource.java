package jp.co.jalmevik.android.sangoku;

interface InfoSource {

	boolean isSupported(String key);

	String resolve(String key);

}
