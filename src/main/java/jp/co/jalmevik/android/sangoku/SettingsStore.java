/*
 * Keeps the settings given at initialization in one static sorted map; initialize swaps in a copy
 * of conf, and every access holds the class lock.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * Sdk.initに渡された設定値
 */
final class SettingsStore {

    private static TreeMap<String, Object> settings = new TreeMap<String, Object>();

    static synchronized void initialize(Context context, TreeMap conf) {
        settings = new TreeMap<String, Object>(conf);
    }

    static synchronized String getValue(String key) {
        Object value = settings.get(key);
        // Non-string values come back as their toString; an absent key gives null.
        return value == null ? null : value.toString();
    }

    static synchronized Map<String, Object> getAll() {
        return new TreeMap<String, Object>(settings);
    }

    static synchronized void putValue(String key, String value) {
        settings.put(key, value);
    }
}
