package jp.co.jalmevik.android.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import jp.co.jalmevik.android.app.appInfo.LayoutData;
import jp.co.jalmevik.android.app.appInfo.LoginInfo;
import jp.co.jalmevik.android.app.appInfo.ResourceData;
import jp.co.jalmevik.android.app.net.DownLoadListener;
import jp.co.jalmevik.android.app.net.HttpRequestService;
import jp.co.jalmevik.android.app.view.DownloadingView;
import jp.co.jalmevik.android.app.view.MainScrollView;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.DownloadHandler;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.UriUtil;
import jp.co.jalmevik.android.sangoku.ViewRegistry;
import jp.co.jalmevik.android.sangoku.WebPaymentController;

import org.json.JSONArray;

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

	/**
	 * 指定されたコンテナ(JSON配列)だけを表示し、URLに合うレイアウトの余白をWebViewの表示領域に適用する
	 */
	public void changeUIContainer(String containers, String url) {
		try {
			JSONArray shown = new JSONArray(containers);
			for (LayoutData layout : loginInfo.layoutsInfo) {
				for (String name : layout.containerList) {
					ViewGroup container = ViewRegistry.viewFor(name);
					if (container != null) {
						container.setVisibility(View.INVISIBLE);
					}
				}
				if (UriUtil.matchesRule(url, layout.urlsMap)) {
					((MainScrollView) findViewById(R.id.scrollView)).applyBounds(layout.margin);
				}
			}
			for (int i = 0, length = shown.length(); i < length; i++) {
				ViewGroup container = ViewRegistry.viewFor(shown.getString(i));
				if (container != null) {
					container.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			Logger.error(this, Constants.startsWith(23, "") + e.getMessage());
		}
	}

	/**
	 * 名前(URL)がルールに合うレイアウトのコンテナと余白を適用する
	 */
	public void changeUIContainerLayout(String layoutName) {
		for (LayoutData layout : loginInfo.layoutsInfo) {
			if (UriUtil.matchesRule(layoutName, layout.urlsMap)) {
				changeUIContainer(new JSONArray(layout.containerList).toString(), layoutName);
				return;
			}
		}
	}
}
