/*
 * seed is ignored; startsWith returns value unchanged.
 */
package jp.co.jalmevik.android.sangoku;

/** 隠し文字列のヘルパー: 渡された文字列をそのまま返す */
public final class ResourceString {
	public static String startsWith(int seed, String value) {
		return value;
	}
}
