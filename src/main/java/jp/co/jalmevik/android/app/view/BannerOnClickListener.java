/*
 * Listens for taps on the registered banner views and turns each tap into a handler message.
 * register replaces the watched views, and reset detaches them.
 */
package jp.co.jalmevik.android.app.view;

import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

import jp.co.jalmevik.android.sangoku.BannerManager;

/**
 * バナーのタップを受けます。先頭のビュー (バナー) はタップの通信 (メッセージ3)、
 * ほかのビュー (閉じるボタン) は閉じる (メッセージ9) を送ります。
 */
public class BannerOnClickListener implements View.OnClickListener {
	/**
	 * Must be set before any registered view can be tapped.
	 */
	private Handler handler;
	private ArrayList<View> views = new ArrayList<View>();

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * @param views バナー、閉じるボタンの順
	 * @param cols 表示方式 (どちらの方式でも同じに扱う)
	 */
	public void register(ArrayList<View> views, int cols) {
		// Detaches the previous views first, so a view dropped from the new list stops sending
		// messages.
		reset();
		this.views = views;
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}

	public void reset() {
		for (View view : views) {
			view.setOnClickListener(null);
		}
		views = new ArrayList<View>();
	}

	@Override
	public void onClick(View v) {
		// 表示時間切れの通知は要らなくなる
		handler.removeMessages(BannerManager.MSG_RECORD_SHOWN);
		// The view is compared by identity. The first registered view sends MSG_REQUEST_AD, and
		// any other sends MSG_RECORD_CLICKED.
		handler.sendEmptyMessage(v == views.get(0) ? BannerManager.MSG_REQUEST_AD : BannerManager.MSG_RECORD_CLICKED);
	}
}
