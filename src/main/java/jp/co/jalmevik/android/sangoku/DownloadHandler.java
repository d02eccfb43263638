/*
 * Handler subclass that drives the launch sequence through seven message codes: readiness signals,
 * a dialog, hiding the download backdrop, starting the download, playing a movie named by a URL,
 * and reset. Progress is kept in public static flags that every instance shares and each
 * constructor clears. The movie player, timer and pending page URL belong to the instance. A URL
 * message hands an asset to the player and may schedule a timer. A reset stops the timer, hides
 * the video views and loads the page that was held back.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Map;
import java.util.Timer;

import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.view.DialogView;
import jp.co.jalmevik.android.app.view.MainWebView;

/**
 * ダウンロード処理コントローラ
 *
 */
public final class DownloadHandler extends Handler {

	/**
	 * Codes read from msg.what in handleMessage; MSG_RESET is also handed to the movie player
	 * along with an asset path.
	 */
	public final static int MSG_MAIN_READY       = 0x01;
	public final static int MSG_DOWNLOAD_READY   = 0x02;
	public final static int MSG_SHOW_DIALOG      = 0x03;
	public final static int MSG_HIDE_BACK        = 0x04;
	public final static int MSG_ON_DOWNLOAD_START = 0x05;
	public final static int MSG_START_URL        = 0x06;
	public final static int MSG_RESET            = 0x07;

	/**
	 * These flags are static, so every DownloadHandler shares them, and constructing a new
	 * instance clears state that others see.
	 */
	public static boolean mainReady = false;
	public static boolean downloadReady = false;
	public static boolean downloadStarted = false;
	public static boolean backHidden = false;
	public static boolean loading = false;
	
	private Context context;
	private MoviePlayer moviePlayer;
	private Timer timer;
	/**
	 * Page path taken from a URL's query and held until a reset loads it under Config.serverName;
	 * empty means nothing is pending.
	 */
	private String pendingUrl;
	
	public DownloadHandler(Context context) {
		initialize(context);
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug(this, r_.startsWith(30, "") + msg.what);
		switch (msg.what) {
		case MSG_MAIN_READY: {
			// Each readiness message sets its own flag and checks the other, so whichever arrives
			// second starts the download. For example, MAIN then DOWNLOAD passes false and then
			// true.
			mainReady = true;
			startDownloadIfReady(downloadReady);
			break;
		}
		case MSG_DOWNLOAD_READY: {
			downloadReady = true;
			startDownloadIfReady(mainReady);
			break;
		}
		case MSG_SHOW_DIALOG: {
			//ダイアログ表示
			showDialog();
			break;
		}
		case MSG_HIDE_BACK: {
			//download_backを非表示
			backHidden = true;
			// The backdrop is hidden in a separately posted step, not inside this message.
			post(new Runnable() {
				@Override
				public void run() {
					((MainActivity)context).findViewById(R.id.download_back).setVisibility(View.GONE);
				}
			});
			break;
		}
		case MSG_ON_DOWNLOAD_START: {
			//ダウンロード
			startDownload();
			break;
		}
		case MSG_START_URL: {
			//URLハンドリング
			handleUrl((String)msg.obj);
			break;
		}
		case MSG_RESET: {
			//状態リセット
			loading = false;
			cancelTimer();
			// Unlike resetState, the reset message also hides the video views.
			hideVideoViews();
			applyPendingUrl();
			break;
		}
		}
	}

	/**
	 * Clears the shared flags and the pending URL so that a fresh handler starts with nothing
	 * ready.
	 */
	private final void initialize(Context context) {
		this.context = context;
		moviePlayer = MoviePlayer.getInstance(this.context);
		mainReady = false;
		downloadReady = false;
		downloadStarted = false;
		backHidden = false;
		loading = false;
		pendingUrl = "";
	}
	
	/**
	 * ダウンロードレディ判定
	 */
	private final void startDownloadIfReady(boolean readyFlag) {
		// Receives the other side's flag, so the activity's startDownLoad and startDownload run
		// only once both sides are ready.
		if (readyFlag) {
			((MainActivity)context).startDownLoad();
			startDownload();
		}
	}
	
	/**
	 * ダウンロード開始
	 */
	private final void startDownload() {
		// The flag is set first, then two posted steps run in order after this message: hide the
		// video views, then the first-launch check.
		downloadStarted = true;
		post(new Runnable() {
			@Override
			public void run() {
				hideVideoViews();
			}
		});
		post(new Runnable() {
			@Override
			public void run() {
				onFirstLaunch();
			}
		});
	}
	
	/**
	 * URLハンドリング(Query Code)
	 * @param url Query Code
	 */
	private final void handleUrl(String url) {
		// Loading stays true until a reset; every failure path below goes through resetState, so
		// loading is cleared and the pending page still loads.
		DownloadHandler.loading = true;
		String assetPath = "";
		try {
			// Both values come from query parameters; getDecodedQuery yields empty text when a
			// parameter is absent or decoding throws.
			pendingUrl = UriUtil.getDecodedQuery(Uri.parse(url), n_.indexOf("", 41));
			assetPath = AssetLoader.resolvePath(UriUtil.getDecodedQuery(Uri.parse(url), r_.startsWith(-10, "")));
			Logger.debug(this, r_.startsWith(52, "") + assetPath);
			// With no asset there is no movie, so state resets at once and the pending page loads
			// immediately.
			if (assetPath.isEmpty()) {
				resetState();
			} else {
				// The delay query parameter is read only in this branch, after the player has
				// received the path and MSG_RESET.
				moviePlayer.dispatch(assetPath, MSG_RESET, R.string.empty);
				//delay
				applyDelayFromUrl(url);
			}
		} catch(Exception e) {
			// Any exception resets state first, then logs the asset path found so far.
			resetState();
			Logger.error(this, n_.indexOf("", 8) + assetPath + n_.indexOf("", 3) + e.getMessage());
		}
	}

	/**
	 * VideoViewを非表示
	 */
	private final void hideVideoViews() {
		((MainActivity)context).findViewById(R.id.skiptext).setVisibility(View.GONE);
		((MainActivity)context).findViewById(R.id.videoview).setVisibility(View.GONE);
		((MainActivity)context).findViewById(R.id.videoview_bg).setVisibility(View.GONE);
	}

	/**
	 * 初回起動チェック
	 */
	private final void onFirstLaunch() {
		// If either of two entries is absent from these preferences, two booleans are written as
		// true and committed synchronously.
		SharedPreferences pref = context.getSharedPreferences(n_.indexOf("", -9), Context.MODE_PRIVATE);
		Map<String, ?> all  = pref.getAll();
		if (all.get(r_.startsWith(4, "")) == null || all.get(r_.startsWith(3, "")) == null) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(r_.startsWith(188, ""), true);
			editor.putBoolean(r_.startsWith(112, ""), true);
			editor.commit();
		}
		// Playback starts on every call, whether or not the preferences were just written.
		SoundManager.getInstance(context).playTrack(Config.defaultVersion.intValue(), -1);
	}
	
	/**
	 * The delay is in seconds. A negative value does nothing, zero proceeds the player at once,
	 * and a positive value schedules a timer. A missing or unparsable value reads as 0 and so
	 * proceeds immediately.
	 */
	private final void applyDelayFromUrl(String url) {
		Float delay = UriUtil.getFloatQuery(Uri.parse(url), r_.startsWith(2255, ""));
		if (delay < 0) {
			//なにもしない
		} else if (delay == 0) {
			moviePlayer.proceed();
		} else {
			scheduleTimer(delay);
		}
	}
		
	private final void scheduleTimer(final float delay) {
		// Converts seconds to milliseconds with truncation: 1.5 becomes 1500 ms, and 0.0004
		// becomes 0 ms.
		final long time = (long) (delay * 1000);
		UpdateTimerTask task = new UpdateTimerTask(moviePlayer);
		// Each call creates a new Timer, and only the latest one is kept in the field for
		// cancelTimer.
		timer = new Timer();
		timer.schedule(task, time);	
	}
	
	private final void cancelTimer() {
		// The null check lets a reset run when no timer exists, and nulling the field makes a
		// repeated cancel skip this block.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 保留中のページを読み込む
	 */
	private final void applyPendingUrl() {
		if (!pendingUrl.isEmpty()) {
			((MainWebView)((MainActivity)context).findViewById(R.id.webView)).loadPage(Config.serverName + pendingUrl, true);
			// Cleared after loading so that a later reset does not load the same page again.
			pendingUrl = "";
		}
	}
	
	/**
	 * 状態リセット
	 */
	private final void resetState() {
		// Same as the reset message but without hiding the video views; used when no asset is
		// found or URL handling throws.
		loading = false;
		applyPendingUrl();
		cancelTimer();
	}

	/**
	 * DialogView表示
	 */
	private final void showDialog() {
		// Shows the DialogView instance obtained for this context.
		DialogView.getInstance(context).show();
	}
}
