/*
 * A WebViewClient that closes the given loading dialog each time a page finishes loading. The
 * dismissal is posted through the supplied Handler, so it runs on that handler's thread rather
 * than inside the callback. The context argument is not kept.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.jalmevik.android.app.view.LoadingDialog;

/**
 * MainWebViewのページ表示が終わったら読み込み中ダイアログを閉じる
 */
public class LoadingWebViewClient extends WebViewClient {

	private LoadingDialog dialog;
	private Handler handler;

	public LoadingWebViewClient(Context context, LoadingDialog dialog, Handler handler) {
		this.dialog = dialog;
		this.handler = handler;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}
}
