/*
 * Besides a pass-through string helper, keeps one shared static list that saveFallbackParams
 * appends to and clearFallbackParams empties, both under the class lock.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.ArrayList;
import java.util.List;

/** 隠し文字列のヘルパー: 渡された文字列をそのまま返す */
public final class r_ {
	/** 送信に失敗したPostFormTaskの退避パラメータ */
	static final List<Object> saved = new ArrayList<Object>();

	public static String startsWith(int seed, String value) {
		return value;
	}

	/** 失敗した送信の退避パラメータを保存する */
	public static synchronized void saveFallbackParams(List params) {
		// Appends, so saves with no clear in between accumulate.
		saved.addAll(params);
	}

	/** 送信が成功したので退避パラメータを破棄する */
	public static synchronized void clearFallbackParams() {
		saved.clear();
	}
}
