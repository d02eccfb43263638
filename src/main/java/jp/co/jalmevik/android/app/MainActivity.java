/*
 * Starts the game and holds the main screen together. onCreate sets up the shared layout, path and
 * asset helpers, records root status and status-bar height in static fields, and wires the web
 * view, the payment controller, the header and the footer. It then starts the opening movie and
 * either unpacks a zip and fetches a host list (debug builds) or calls login(). login() fetches
 * the login info, configures the web view, header, footer and banners, and posts MSG_MAIN_READY to
 * the DownloadHandler, which drives the later steps through messages. startDownLoad,
 * changeUIContainer and changeUIContainerLayout all read loginInfo, so they need a successful
 * login first.
 */
package jp.co.jalmevik.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import jp.co.jalmevik.android.app.appInfo.LayoutData;
import jp.co.jalmevik.android.app.appInfo.LoginInfo;
import jp.co.jalmevik.android.app.net.DownLoadListener;
import jp.co.jalmevik.android.app.net.HttpRequestService;
import jp.co.jalmevik.android.app.net.HttpResponseListener;
import jp.co.jalmevik.android.app.view.DialogView;
import jp.co.jalmevik.android.app.view.DownloadingView;
import jp.co.jalmevik.android.app.view.FooterBar;
import jp.co.jalmevik.android.app.view.HeaderBar;
import jp.co.jalmevik.android.app.view.LoadingDialog;
import jp.co.jalmevik.android.app.view.MainScrollView;
import jp.co.jalmevik.android.app.view.MainWebView;
import jp.co.jalmevik.android.sangoku.ActivityAdManager;
import jp.co.jalmevik.android.sangoku.AdManagerWrapper;
import jp.co.jalmevik.android.sangoku.AppState;
import jp.co.jalmevik.android.sangoku.AppState2;
import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.BannerManager;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.DownloadHandler;
import jp.co.jalmevik.android.sangoku.HostSelector;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.PathConstants;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.RootDetector;
import jp.co.jalmevik.android.sangoku.MoviePlayer;
import jp.co.jalmevik.android.sangoku.SoundManager;
import jp.co.jalmevik.android.sangoku.UriUtil;
import jp.co.jalmevik.android.sangoku.ViewRegistry;
import jp.co.jalmevik.android.sangoku.WebPaymentController;
import jp.co.jalmevik.android.sangoku.ZipUnpacker;

import org.json.JSONArray;

/**
 * 起動画面
 */
public class MainActivity extends Activity implements DownLoadListener {
	/**
	 * Status bar height in pixels, or 0 when the platform has no such resource. It is static so
	 * other classes can read it.
	 */
	public static int mSystemUIHeight;
	public static boolean iSRooted;
	/**
	 * Copied from the login info, so it stays false until login succeeds.
	 */
	public static boolean mUseGPU;

	/**
	 * Null until login's onSuccess parses a valid response. Every member that reads it depends on
	 * that having happened.
	 */
	private LoginInfo loginInfo;
	private WebPaymentController iabHelper;
	private HttpRequestService httpRequestService;
	private LoadingDialog loadingDialog;
	private DownloadHandler downloadHandler;
	private MainWebView webView;
	private HeaderBar headerBar;
	private FooterBar footerBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.setContext(getApplicationContext());
		setContentView(R.layout.main);
		// These helpers are set up before the header, footer and banners are built, because those
		// read LayoutMetrics.scale and load images through AssetLoader.
		LayoutMetrics.init(this);
		PathConstants.init(this);
		AssetLoader.initialize(this);
		RootDetector detector = new RootDetector(this);
		// The device counts as rooted when either check says so. A getRootStatus of 1 is enough
		// even if isRooted returns false.
		iSRooted = detector.isRooted() || detector.getRootStatus() == 1;
		// getIdentifier returns 0 when the resource is absent. In that case the height stays 0 and
		// getDimensionPixelSize, which would throw for an invalid id, is never called.
		int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		mSystemUIHeight = statusBarId == 0 ? 0 : getResources().getDimensionPixelSize(statusBarId);

		loadingDialog = new LoadingDialog(this);
		httpRequestService = new HttpRequestService(this);
		downloadHandler = new DownloadHandler(this);
		// The web view is looked up first because the payment controller is built with it.
		webView = (MainWebView) findViewById(R.id.webView);
		// 課金: 購入後はゲームサーバーのページを再読み込みし、LTVに報告する(LTVのアプリIDは設定にないため0)
		iabHelper = new WebPaymentController(this, webView, true, 0, Config.serverName);
		// The LTV manager is attached before startSetup runs.
		iabHelper.setLtvManager(new ActivityAdManager(this, new AdManagerWrapper(this)));
		iabHelper.startSetup();
		headerBar = (HeaderBar) findViewById(R.id.headerBar);
		// bindViews looks up the child views. It must run before bind() in login's success
		// callback.
		headerBar.bindViews();
		footerBar = (FooterBar) findViewById(R.id.footerBar);
		footerBar.bindViews();
		// Registers the containers that changeUIContainer later looks up by name.
		ViewRegistry.bindViews(this);

		// オープニングムービー: 終わるとダウンロードの準備ができる
		MoviePlayer.getInstance(this).dispatch(Config.resourceIconUri, DownloadHandler.MSG_DOWNLOAD_READY, R.string.skip);
		MoviePlayer.getInstance(this).proceed();

		// In debug builds no login request is sent from here.
		if (Config.debugFlag) {
			ZipUnpacker.init(this);
			ZipUnpacker.extractZip(Constants.startsWith(17, ""));
			new HostSelector(this).fetchHosts();
		} else {
			login();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AppState2.state is set to 1 here and to 2 in onPause, so it shows whether the activity
		// is in the foreground.
		AppState2.state = 1;
		webView.onResume();
		SoundManager.getInstance(this).loadSettings();
		// Settings are reloaded first so that resumeIfEnabled acts on the current sound settings.
		SoundManager.getInstance(this).resumeIfEnabled();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppState2.state = 2;
		webView.onPause();
		SoundManager.getInstance(this).pauseBgm();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The payment controller sees each result first. Only results it does not handle reach the
		// superclass.
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// Sound, the HTTP service binding and the payment controller are released before the
		// superclass tears the activity down.
		SoundManager.getInstance(this).release();
		httpRequestService.unbind();
		iabHelper.dispose();
		super.onDestroy();
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	/**
	 * ログイン情報を取得し、メイン画面(ページ・ヘッダー・フッター・バナー)を用意する
	 */
	public void login() {
		httpRequestService.setUserAgent(Config.userAgent);
		httpRequestService.get(Config.serverName + Constants.startsWith(29, ""), new HttpResponseListener<String>() {
			public void onSuccess(String data) {
				// parse returns null for unusable data. That is sent down the same error path,
				// which shows the generic dialog.
				loginInfo = LoginInfo.parse(data);
				if (loginInfo == null) {
					onError();
					return;
				}
				mUseGPU = loginInfo.usehardwareAcceleration;
				// 最初のページの履歴記録とレイヤー設定はログイン情報を使う
				webView.init(httpRequestService, loadingDialog, downloadHandler);
				// The header and footer maps are read by fixed keys. A missing key gives null, and
				// FooterBar.bind hides the footer in that case.
				headerBar.bind(loginInfo.header.get(Constants.startsWith(87, "")));
				footerBar.bind(loginInfo.footer.get(Constants.startsWith(5, "")));

				BannerManager bannerManager = BannerManager.getInstance(MainActivity.this, loadingDialog, webView);
				// Reward info is stored before requestIfReady, so the banner request can use it.
				bannerManager.storeRewardInfo(loginInfo.rewardInfo);
				bannerManager.requestIfReady();

				// Posted last, so the handler only sees a fully configured screen.
				sendMsgToHandler(DownloadHandler.MSG_MAIN_READY, null);
			}

			public void onError() {
				DialogView.getInstance(MainActivity.this).show();
			}

			// Redirects during login are ignored.
			public void onRedirect(String url) {
			}
		});
	}

	public void startDownLoad() {
		// ログイン情報のリソース一覧をダウンロードする(進捗はDownLoadListenerで受ける)
		httpRequestService.download(loginInfo.resurcesInfo, this);
	}

	@Override
	public void onStart(DownLoadProgress progress) {
		DownloadingView downloadingView = (DownloadingView) findViewById(R.id.downloading_layout);
		downloadingView.setVisibility(View.VISIBLE);
		downloadingView.setUp();
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.downloading_progress);
		// At the start, progress.bytes is the total size. It becomes the bar's maximum and the bar
		// starts from 0.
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
		// The progress layout is hidden before the handler is told to hide the background.
		sendMsgToHandler(DownloadHandler.MSG_HIDE_BACK, null);
	}

	@Override
	public void onCanceled() {
		// Cancellation and errors are handled the same way: both show the dialog through the
		// handler.
		sendMsgToHandler(DownloadHandler.MSG_SHOW_DIALOG, null);
	}

	@Override
	public void onError() {
		sendMsgToHandler(DownloadHandler.MSG_SHOW_DIALOG, null);
	}

	public void sendMsgToHandler(int what, Object obj) {
		// The message is handled on the handler's thread, so callbacks from any thread can post UI
		// work through this method.
		downloadHandler.sendMessage(downloadHandler.obtainMessage(what, obj));
	}

	public WebPaymentController getMainIabHelper() {
		return iabHelper;
	}

	/**
	 * 指定されたコンテナ(JSON配列)だけを表示し、URLに合うレイアウトの余白をWebViewの表示領域に適用する
	 */
	public void changeUIContainer(String containers, String url) {
		// First every container named by any layout is hidden, then the margin of each layout
		// whose rule matches url is applied, then only the containers in the JSON list are shown.
		// For example, with layouts naming "a" and "b" and containers ["a"], "b" ends up invisible
		// and "a" visible. If the JSON cannot be parsed, nothing changes.
		try {
			JSONArray shown = new JSONArray(containers);
			for (LayoutData layout : loginInfo.layoutsInfo) {
				for (String name : layout.containerList) {
					ViewGroup container = ViewRegistry.viewFor(name);
					if (container != null) {
						container.setVisibility(View.INVISIBLE);
					}
				}
				// Every matching layout applies its margin, so when several match, the last one's
				// margin is the one that remains.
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
			// Any failure is only logged. Views already changed before the failure stay as they
			// are.
			Logger.error(this, Constants.startsWith(23, "") + e.getMessage());
		}
	}

	/**
	 * 名前(URL)がルールに合うレイアウトのコンテナと余白を適用する
	 */
	public void changeUIContainerLayout(String layoutName) {
		// Only the first layout whose rule matches is used. Its own container list is passed as
		// JSON, and the same name serves as the URL for the margin rule. When no layout matches,
		// nothing changes.
		for (LayoutData layout : loginInfo.layoutsInfo) {
			if (UriUtil.matchesRule(layoutName, layout.urlsMap)) {
				changeUIContainer(new JSONArray(layout.containerList).toString(), layoutName);
				return;
			}
		}
	}
}
