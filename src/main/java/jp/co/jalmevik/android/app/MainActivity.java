package jp.co.jalmevik.android.app;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import jp.co.jalmevik.android.app.appInfo.LoginInfo;
import jp.co.jalmevik.android.app.appInfo.ResourceData;
import jp.co.jalmevik.android.app.net.DownLoadListener;
import jp.co.jalmevik.android.app.net.HttpRequestService;
import jp.co.jalmevik.android.app.view.DownloadingView;
import jp.co.jalmevik.android.sangoku.DownloadHandler;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.WebPaymentController;

/**
 * 起動画面
 */
public class MainActivity extends Activity implements DownLoadListener {
	public static int mSystemUIHeight;
	public static boolean iSRooted;
	public static boolean mUseGPU;

	private LoginInfo loginInfo;
	private WebPaymentController iabHelper;
	private HttpRequestService httpRequestService;

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public void login() {
		// TODO [start]
	}

	public void startDownLoad() {
		// ログイン情報のリソース一覧をダウンロードする(進捗はDownLoadListenerで受ける)
		ArrayList<ResourceData> resources = loginInfo == null || loginInfo.resurcesInfo == null
				? new ArrayList<ResourceData>() : loginInfo.resurcesInfo;
		httpRequestService.download(resources, this);
	}

	@Override
	public void onStart(DownLoadProgress progress) {
		DownloadingView downloadingView = (DownloadingView) findViewById(R.id.downloading_layout);
		downloadingView.setVisibility(View.VISIBLE);
		downloadingView.setUp();
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.downloading_progress);
		progressBar.setMax((int) progress.bytes);
		progressBar.setProgress(0);
	}

	@Override
	public void onProgressUpdate(DownLoadProgress progress) {
		((ProgressBar) findViewById(R.id.downloading_progress)).setProgress((int) progress.bytes);
	}

	@Override
	public void onComplete(DownLoadProgress progress) {
		findViewById(R.id.downloading_layout).setVisibility(View.GONE);
		sendMsgToHandler(DownloadHandler.MSG_HIDE_BACK, null);
	}

	@Override
	public void onCanceled() {
		sendMsgToHandler(DownloadHandler.MSG_SHOW_DIALOG, null);
	}

	@Override
	public void onError() {
		sendMsgToHandler(DownloadHandler.MSG_SHOW_DIALOG, null);
	}

	public void sendMsgToHandler(int what, Object obj) {
		// TODO [start]
	}

	public WebPaymentController getMainIabHelper() {
		return iabHelper;
	}

	public void changeUIContainer(String containers, String url) {
		// TODO [parts]
	}

	public void changeUIContainerLayout(String layoutName) {
		// TODO [parts]
	}
}
