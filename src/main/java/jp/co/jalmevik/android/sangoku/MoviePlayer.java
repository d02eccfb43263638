/*
 * Plays a movie in the activity's video view and sends a message to the MainActivity handler once
 * when it ends. dispatch stores the path, the message code and the skip text. proceed, also run on
 * a timer tick, shows the video, its background and the skip text, then starts playback.
 * Completion, a playback error or a tap on the skip text all go through finish, which clears path:
 * the message goes out once per dispatch, and proceed does nothing until dispatch runs again.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import jp.co.jalmevik.android.app.MainActivity;

/**
 * ムービー再生(R.id.videoview)。dispatchで再生するファイルと終了時にハンドラへ送るメッセージを設定し、proceedで再生する。
 * 再生が終わるか、スキップされるか、再生できなかったときにメッセージを送る。
 */
public final class MoviePlayer implements TimerListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, View.OnClickListener {

	private static MoviePlayer instance;

	private final Activity activity;
	private String path;
	private int what;
	private int textId;

	private MoviePlayer(Context context) {
		// The context must be an Activity, and finish needs a MainActivity; anything else makes
		// the casts throw ClassCastException.
		this.activity = (Activity) context;
	}

	public static synchronized MoviePlayer getInstance(Context context) {
		// A new instance is made whenever the activity changes, so settings stored by dispatch on
		// the old activity's instance are not carried over.
		if (instance == null || instance.activity != context) {
			instance = new MoviePlayer(context);
		}
		return instance;
	}

	/**
	 * 再生するムービーを設定する
	 * @param path ファイルのパスまたはURI
	 * @param what 再生が終わったときにハンドラへ送るメッセージ
	 * @param textId スキップ表示の文字列
	 */
	public void dispatch(String path, int what, int textId) {
		this.path = path;
		this.what = what;
		this.textId = textId;
	}

	/**
	 * 設定したムービーを再生する
	 */
	public void proceed() {
		// No movie is set, or it has already finished, so nothing is shown.
		if (path == null) {
			return;
		}
		VideoView videoView = (VideoView) activity.findViewById(R.id.videoview);
		TextView skipText = (TextView) activity.findViewById(R.id.skiptext);
		activity.findViewById(R.id.videoview_bg).setVisibility(View.VISIBLE);
		videoView.setVisibility(View.VISIBLE);
		skipText.setVisibility(View.VISIBLE);
		skipText.setText(textId);
		skipText.setOnClickListener(this);

		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setVideoPath(path);
		videoView.start();
	}

	@Override
	public void onTick() {
		proceed();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.warn(this, path + " " + what + " " + extra);
		finish();
		// Returning true tells MediaPlayer the error is handled, so the completion listener is not
		// also called.
		return true;
	}

	@Override
	public void onClick(View v) {
		((VideoView) activity.findViewById(R.id.videoview)).stopPlayback();
		finish();
	}

	// 一度だけメッセージを送る
	private void finish() {
		if (path != null) {
			// path is cleared before the send, so a second callback skips it.
			path = null;
			((MainActivity) activity).sendMsgToHandler(what, null);
		}
	}
}
