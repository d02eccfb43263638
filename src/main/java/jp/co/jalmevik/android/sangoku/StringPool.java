/*
 * One static helper that returns its string argument unchanged; seed is never read.
 */
package jp.co.jalmevik.android.sangoku;

/** 隠し文字列のヘルパー: 渡された文字列をそのまま返す */
public final class StringPool {
	public static String indexOf(String value, int seed) {
		return value;
	}
}
