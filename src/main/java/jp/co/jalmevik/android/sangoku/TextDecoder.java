/*
 * One helper that returns its string unchanged; seed is never read.
 */
package jp.co.jalmevik.android.sangoku;

/** 隠し文字列のヘルパー: 渡された文字列をそのまま返す */
public final class TextDecoder {
	public static String decode(String value, int seed) {
		return value;
	}
}
