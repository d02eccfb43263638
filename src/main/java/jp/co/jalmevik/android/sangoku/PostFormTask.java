/*
 * Posts form fields as a URL-encoded body, off the UI thread, to the first URL given to execute,
 * and records the HTTP status in a ValueHolder. On completion, a 200 clears the stored fallback
 * parameters through r_, and any other status saves them. A null result changes nothing.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * フォームPOST処理
 *
 */
public final class PostFormTask extends AsyncTask<String, Void, ValueHolder> {

	/**
	 * 失敗した場合の退避処理用文字列パラメータリスト
	 */
	public List fallbackParams = null;
	/**
	 * リクエストするパラメータリスト
	 */
	public List formParams = null;

	/**
	 * コンストラクタ
	 * @param failure 失敗した場合の退避処理用文字列
	 * @param params リクエストするパラメータリスト
	 */
	public PostFormTask(final List failure, final List params) {
		// A null failure list becomes an empty list, so fallbackParams is non-null right after
		// construction.
		if (failure != null) {
			fallbackParams = failure;
		} else {
			fallbackParams = new ArrayList();
		}
		formParams = params;
	}

	@Override
	protected final ValueHolder doInBackground(String... args) {
		return postForm(args);
	}

	private final ValueHolder postForm(final String... args) {
		// A missing URL or empty form parameters return null, which onPostExecute ignores, so
		// neither save nor clear runs.
		if (args == null || args.length == 0 || fallbackParams == null || 
				formParams == null ||
				formParams.size() == 0) return null;
		final ValueHolder result = new ValueHolder(this);
		final HttpPost httpPost = new HttpPost(args[0]);
		final HttpClient httpClient = new DefaultHttpClient();
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(formParams, r_.startsWith(697, "")));
			// The connect attempt is limited to 5000 ms.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 5000);
			httpClient.getParams().setParameter(r_.startsWith(567, ""), 
				r_.startsWith(795, ""));
			final HttpResponse httpResponse = httpClient.execute(httpPost);
			result.value = httpResponse.getStatusLine().getStatusCode();
			if (result.value != 200) {
				return result;
			}
		} catch (Exception e) {
			// On any exception the holder is reset and returned, so onPostExecute compares
			// whatever reset leaves against 200.
			result.reset();
			return result;
		} finally {
			// Runs on every path, including the early returns, and releases the client's
			// connections.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}

	@Override
	protected final void onPostExecute(final ValueHolder result) {
		if (result == null) return;
		if (200 != result.getValue()) {
			r_.saveFallbackParams(fallbackParams);
		} else {
			r_.clearFallbackParams();
		}
	}
	
	/**
	 * 事前処理
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * 事後処理cancel
	 */
	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
}
