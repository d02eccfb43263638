package jp.co.jalmevik.android.sangoku;

/**
 * ダウンロードしたサウンドファイルの保存先(PathConstants.initで設定)
 */
public final class FilePaths {
	// BGM
	public static String bgmPath = "";
	// SE
	public static String sePath = "";
	// ボイス
	public static String voicePath = "";
}
