/*
 * The callback type through which updated key-value data reaches a listener.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

/**
 * データの更新を受け取る側。
 */
interface DataReceiver {

	interface Listener {
		void onDataReceived(Map<Object, Object> data);
	}
}
