/*
 * Shows a non-cancellable dialog whose message depends on the error code. Its only button sends
 * MSG_CANCEL_REQUEST to the handler.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import jp.co.jalmevik.android.sangoku.BannerManager;
import jp.co.jalmevik.android.sangoku.R;

/**
 * バナーのタップにサーバーがエラーコードを返したときのダイアログです (23: 受け取り済み、ほか: 開けない)。
 */
public class BannerErrorCodeDialog {
	private final Activity activity;
	private final Handler handler;
	private final int code;

	public BannerErrorCodeDialog(Activity activity, Handler handler, int code) {
		this.activity = activity;
		this.handler = handler;
		this.code = code;
	}

	public void showDialog() {
		// Code 23 selects the errorcode_23 message. Any other value, for example 500, selects the
		// generic one.
		new AlertDialog.Builder(activity)
				.setMessage(code == 23 ? R.string.banner_error_click_errorcode_23 : R.string.banner_error_click_errorcode_other)
				.setCancelable(false)
				.setNegativeButton(R.string.banner_error_button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(BannerManager.MSG_CANCEL_REQUEST);
					}
				})
				.show();
	}
}
