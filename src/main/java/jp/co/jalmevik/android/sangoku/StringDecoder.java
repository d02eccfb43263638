/*
 * Three static string helpers that each return the value argument unchanged; the int argument is
 * never read.
 */
package jp.co.jalmevik.android.sangoku;

/** 隠し文字列のヘルパー: 渡された文字列をそのまま返す */
public final class StringDecoder {
	public static String decode(int seed, String value) {
		return value;
	}

	public static String decode(String value, int seed) {
		return value;
	}

	public static String indexOf(String value, int seed) {
		return value;
	}
}
