/*
 * Builds the app's AlertDialogs for generic messages, network errors and purchase results. One
 * shared instance is kept, tied to a single context.
 */
package jp.co.jalmevik.android.app.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import jp.co.jalmevik.android.sangoku.ExtraData;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.WebPaymentController;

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
		// A call with a different context replaces the instance, so dialogs attach to the context
		// of the latest caller.
		if (instance == null || instance.context != context) {
			instance = new DialogView(context);
		}
		return instance;
	}

	public void show() {
		showMessage(R.string.dialog_message);
	}

	public void showMessage(int messageId) {
		// A null listener on OK just dismisses the dialog.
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
						// Retry reloads only when the view is a WebView. For other views it only
						// closes the dialog.
						if (view instanceof WebView) {
							((WebView) view).reload();
						}
					}
				})
				.setNegativeButton(R.string.network_error_close_button_title, null)
				.show();
	}

	// 決済サーバーのエラー: 購入は次の起動で反映される
	public void showResultDialog(WebPaymentController controller, Object result) {
		// Always shows the same restart message with a close button, whatever result is passed.
		new AlertDialog.Builder(context)
				.setTitle(R.string.purchase_server_error_title)
				.setMessage(R.string.purchase_server_restart_message)
				.setPositiveButton(R.string.purchase_error_close_button_title, null)
				.show();
	}

	// 購入完了
	public void showDialog(WebPaymentController controller) {
		showMessage(R.string.purchase_complete_message);
	}

	// 消費の失敗: 再試行で消費し直す
	public void showVerifyErrorDialog(final WebPaymentController controller, final ExtraData extra) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.consume_google_error_title)
				.setMessage(R.string.consume_google_error_message)
				.setCancelable(false)
				.setPositiveButton(R.string.checkPayload_error_retry_button_title, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Retry calls consumeOrder again with the same extra data.
						controller.consumeOrder(extra);
					}
				})
				.setNegativeButton(R.string.purchase_error_close_button_title, null)
				.show();
	}

	// 購入の失敗: 購入済みなら受け取り (在庫を読み直して検証・消費する)
	public void showPurchaseErrorDialog(final WebPaymentController controller, boolean owned) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(R.string.purchase_google_error_title)
				.setNegativeButton(R.string.purchase_error_close_button_title, null);
		// When the item is already owned, an extra button reloads the inventory. Otherwise the
		// dialog only offers close.
		if (owned) {
			builder.setMessage(R.string.buyOwned_error_message)
					.setPositiveButton(R.string.buyOwned_error_consume_button_title, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							controller.loadInventory();
						}
					});
		} else {
			builder.setMessage(R.string.applyEffect_error_message);
		}
		builder.show();
	}
}
