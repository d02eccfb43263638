/*
 * Fetches params[0] with a GET on a background thread and parses the body as a JSON array. On the
 * UI thread it then calls the listener's onSuccess with the array, or onFail.
 */
package jp.co.jalmevik.android.app.net;

import android.os.AsyncTask;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

/**
 * 接続先ホストの一覧(JSON配列)をGETで取得するタスク(デバッグ用)
 */
public class AsyncGetHostListRequestTask extends AsyncTask<String, Void, JSONArray> {

	private HostListResponseListener<JSONArray> mListener;

	public AsyncGetHostListRequestTask(HostListResponseListener<JSONArray> listener) {
		mListener = listener;
	}

	@Override
	protected JSONArray doInBackground(String... params) {
		try {
			HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(params[0]));
			// Any failure (network, reading the body or JSON parsing) returns null, which
			// onPostExecute reports as onFail.
			return new JSONArray(AsyncRequestTask.readBody(httpResponse));
		} catch (Exception e) {
			Logger.error(this, ConfigString.indexOf("", 58), e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONArray hosts) {
		if (hosts != null) {
			mListener.onSuccess(hosts);
		} else {
			mListener.onFail();
		}
	}
}
