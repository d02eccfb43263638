/*
 * Wraps one SharedPreferences file and a single Editor made at construction, so puts from every
 * method pile up in that editor until commit writes them synchronously. Reads go to the stored
 * preferences and do not see puts that have not been committed.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * バナーの設定と履歴を保存するプリファレンスです。put した値は commit() で書き込まれます。
 * 他のプリファレンスと混ざらないよう、専用のファイルに保存します。
 */
public class PreferenceStore {
	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	public PreferenceStore(Context context) {
		this.preferences = context.getSharedPreferences("banner", Context.MODE_PRIVATE);
		this.editor = preferences.edit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
	}

	public void putLong(String key, Long value) {
		editor.putLong(key, value.longValue());
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void commit() {
		editor.commit();
	}
}
