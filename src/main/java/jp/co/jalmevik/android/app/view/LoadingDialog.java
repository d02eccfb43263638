/*
 * A modal loading dialog with its own theme and layout. It cannot be cancelled by the user, so the
 * code that shows it must also dismiss it.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Dialog;
import android.content.Context;

import jp.co.jalmevik.android.sangoku.R;

/**
 * 通信中に表示するダイアログ
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context, R.style.Theme_LoadingDialog);
		setContentView(R.layout.loadingdialog);
		setCancelable(false);
	}
}
