package jp.co.jalmevik.android.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import jp.co.jalmevik.android.sangoku.R;

/**
 * アプリ内で出すダイアログ
 */
public class DialogView {
	private static DialogView instance;

	private final Context context;

	private DialogView(Context context) {
		this.context = context;
	}

	public static synchronized DialogView getInstance(Context context) {
		if (instance == null || instance.context != context) {
			instance = new DialogView(context);
		}
		return instance;
	}

	public void show() {
		showMessage(R.string.dialog_message);
	}

	public void showMessage(int messageId) {
		new AlertDialog.Builder(context)
				.setMessage(messageId)
				.setPositiveButton(R.string.ok_button, null)
				.show();
	}

	// 通信エラー: 再試行でページを読み直す
	public void showAlert(final View view, int titleId, int messageId) {
		new AlertDialog.Builder(context)
				.setTitle(titleId)
				.setMessage(messageId)
				.setCancelable(false)
				.setPositiveButton(R.string.network_error_retry_button_title, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (view instanceof MainWebView) {
							((MainWebView) view).reload();
						}
					}
				})
				.setNegativeButton(R.string.network_error_close_button_title, null)
				.show();
	}
}
