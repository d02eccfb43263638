/*
 * Holds shared text settings as public mutable statics, plus four helpers that each return their
 * String argument unchanged and ignore the int.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 隠し文字列のヘルパーと共通値。ヘルパーは渡された文字列をそのまま返す。
 */
public final class Constants {
	public static String appName = "";
	public static String appVersion = "";
	public static String defaultExtra = "";
	public static String userId = "";
	public static String terminalId = "";
	public static String networkType = "";
	public static String marketName = "";
	public static String installId = "";
	public static String extraQueryValue = "";
	public static String trailingQueryValue = "";

	/**
	 * Gives the same result as indexOf, decode and text; only the order of the arguments differs.
	 */
	public static String startsWith(int seed, String value) {
		return value;
	}

	public static String indexOf(String value, int seed) {
		return value;
	}

	public static String decode(int seed, String value) {
		return value;
	}

	public static String text(int seed, String value) {
		return value;
	}
}
