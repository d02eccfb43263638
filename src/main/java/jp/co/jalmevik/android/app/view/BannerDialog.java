/*
 * Shows a non-cancellable network error dialog for a banner request. Each button sends one empty
 * message to the given handler, and that handler's owner does the actual retry or cancel.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import jp.co.jalmevik.android.sangoku.BannerManager;
import jp.co.jalmevik.android.sangoku.R;

/**
 * バナーのタップが通信できなかったときのダイアログです。再試行でタップの通信をやり直し、キャンセルで通信を止めます。
 */
public class BannerDialog {
	private final Activity activity;
	private final Handler handler;

	public BannerDialog(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void showDialog() {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.network_error_title)
				.setMessage(R.string.network_error_message)
				.setCancelable(false)
				.setPositiveButton(R.string.banner_error_button_retry, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(BannerManager.MSG_REQUEST_AD);
					}
				})
				.setNegativeButton(R.string.banner_error_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(BannerManager.MSG_CANCEL_REQUEST);
					}
				})
				.show();
	}
}
