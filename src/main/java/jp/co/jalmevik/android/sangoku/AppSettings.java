package jp.co.jalmevik.android.sangoku;

/**
 * アプリの動作設定
 */
public class AppSettings {
	// MainWebViewがページ履歴を記録するか
	public static boolean historyEnabled = true;
}
