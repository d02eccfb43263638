/*
 * Callbacks for an HTTP request: data on success, an error, or a redirect URL.
 */
package jp.co.jalmevik.android.app.net;

public interface HttpResponseListener <T>{
	void onSuccess(T data);
	void onError();
	void onRedirect(String url);
}
