/*
 * Callbacks for an asynchronous result: the data on success, or a failure.
 */
package jp.co.jalmevik.android.app.net;

public interface HostListResponseListener <T>{
	void onSuccess(T data);
	void onFail();
}
