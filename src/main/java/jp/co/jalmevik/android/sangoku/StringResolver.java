/*
 * Two static helpers, each returning the string argument unchanged whatever the seed.
 */
package jp.co.jalmevik.android.sangoku;

/** 隠し文字列のヘルパー: 渡された文字列をそのまま返す */
public final class StringResolver {
	public static String startsWith(int seed, String value) {
		return value;
	}

	public static String resolve(int seed, String value) {
		return value;
	}
}
