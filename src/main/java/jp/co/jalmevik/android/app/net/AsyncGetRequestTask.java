/*
 * Runs a GET for params[0] inside the base AsyncRequestTask and returns the body as a string. A
 * redirect strategy installed on the client publishes each redirect target as progress. The UI
 * thread receives it in onProgressUpdate and passes it to the listener's onRedirect.
 */
package jp.co.jalmevik.android.app.net;

import java.net.URI;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;

/**
 * GETリクエストを送り、レスポンスの本文を返すタスク。
 * リダイレクトされたときは、移動先をリスナーのonRedirectに知らせる。
 */
public class AsyncGetRequestTask<Result> extends AsyncRequestTask<String, String, Result> {

	public AsyncGetRequestTask(HttpResponseListener<Result> listener, Class<Result> clazz, CookieStore store, String userAgent) {
		super(listener, clazz, store, userAgent);
	}

	@Override
	protected String doTask(DefaultHttpClient httpClient, String... params) throws Exception {
		// The strategy is set on the client passed in for this call. It still follows redirects
		// through the default logic and only adds the report.
		httpClient.setRedirectStrategy(new DefaultRedirectStrategy() {
			@Override
			public URI getLocationURI(HttpRequest request, HttpResponse response, HttpContext context) throws ProtocolException {
				URI location = super.getLocationURI(request, response, context);
				// Called on the background thread. The location reaches the listener later on the
				// UI thread, once for each redirect hop.
				publishProgress(location.toString());
				return location;
			}
		});

		HttpResponse httpResponse = httpClient.execute(new HttpGet(params[0]));
		return readBody(httpResponse);
	}

	@Override
	protected void onProgressUpdate(String... locations) {
		// Each publishProgress call carries a single location, so only the first element is read.
		mListener.onRedirect(locations[0]);
	}
}
