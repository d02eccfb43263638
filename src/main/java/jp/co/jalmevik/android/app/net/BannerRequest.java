/*
 * A single-use task for one banner request. The caller calls setRequestData and setHandler before
 * execute. onPreExecute shows the loading dialog for taps. doInBackground posts a form to the
 * banner path plus the event number, using the shared cookie store. onPostExecute hands the result
 * to the handler.
 */
package jp.co.jalmevik.android.app.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.co.jalmevik.android.app.view.LoadingDialog;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.SettingsData;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * バナーサーバーへの通信です。結果は要求番号と同じメッセージ (5: 設定, 6: 一覧, 7: タップ) で、
 * arg1 に HTTP ステータス (通信できなければ 0)、obj に本文を入れて送ります。
 */
public class BannerRequest extends AsyncTask<Void, Void, String> {
	private final Activity activity;
	private final SettingsData settingsData;
	private final LoadingDialog loadingDialog;
	private Handler handler;

	/**
	 * Doubles as the message 'what' sent back, so replies can be told apart by request.
	 */
	private int event;
	private String url;
	/**
	 * Stays empty except for tap requests.
	 */
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();
	/**
	 * HTTP status code, or 0 when the request threw.
	 */
	private int status;

	public BannerRequest(Activity activity, SettingsData settingsData, LoadingDialog loadingDialog) {
		this.activity = activity;
		this.settingsData = settingsData;
		this.loadingDialog = loadingDialog;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 要求の宛先と引数を用意します。知らない要求なら false。 */
	public boolean setRequestData(int event) {
		// For example, event 7 adds the banner id parameter and a URL ending in 7, while event 4
		// returns false and leaves event and url unset.
		if (event == 7) {
			// タップしたバナー
			params.add(new BasicNameValuePair(Constants.startsWith(37, ""), Integer.toString((int) settingsData.getBannerId())));
		} else if (event != 5 && event != 6) {
			return false;
		}
		this.event = event;
		this.url = Config.serverName + Constants.startsWith(62, "") + event;
		return true;
	}

	@Override
	protected void onPreExecute() {
		// The loading dialog is shown only for taps, and not while the activity is finishing,
		// since a dialog cannot be shown on a finishing activity.
		if (event == 7 && loadingDialog != null && !activity.isFinishing()) {
			loadingDialog.show();
		}
	}

	@Override
	protected String doInBackground(Void... unused) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The shared HTTPRequest cookie store sends the same session cookies as the app's
			// other requests.
			httpClient.setCookieStore(HTTPRequest.store);
			HttpResponse response = httpClient.execute(post);
			status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// A response with no entity gives a null body with a real status.
			return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			Logger.debug(this, Constants.startsWith(41, "") + e.getMessage());
			status = 0;
			return null;
		}
	}

	@Override
	protected void onPostExecute(String body) {
		dismissLoading();
		// setHandler must have been called before the task finishes. The message carries
		// what=event, arg1=status, arg2=0 and obj=body.
		handler.sendMessage(handler.obtainMessage(event, status, 0, body));
	}

	@Override
	protected void onCancelled() {
		// A cancelled task sends no message and only removes the loading dialog.
		dismissLoading();
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
