/*
 * POSTs params[1] as a UTF-8 string body to params[0] inside the base AsyncRequestTask and returns
 * the response body as a string.
 */
package jp.co.jalmevik.android.app.net;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * params[1]をparams[0]へPOSTし、レスポンスの本文を返すタスク。
 * 送信の前後にonBeforeExecete / onAfterExecuteを呼ぶ。
 */
public class AsyncPostRequestTask<Result> extends AsyncRequestTask<String, Void, Result> {

	public AsyncPostRequestTask(HttpResponseListener<Result> listener, Class<Result> clazz, CookieStore store, String userAgent) {
		super(listener, clazz, store, userAgent);
	}

	@Override
	protected String doTask(DefaultHttpClient httpClient, String... params) throws Exception {
		HttpPost httpPost = new HttpPost(params[0]);
		httpPost.setEntity(new StringEntity(params[1], "UTF-8"));

		// The hook sees the prepared request and raw body before sending. onAfterExecute runs only
		// if execute returned without throwing, and receives the client used.
		onBeforeExecete(httpPost, params[1]);
		HttpResponse httpResponse = httpClient.execute(httpPost);
		onAfterExecute(httpClient);

		return readBody(httpResponse);
	}
}
