/*
 * Declares typed lookups by string key plus removal; getInt takes an extra int argument alongside
 * the key.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * キーで値を取得・削除するストア
 */
interface KeyValueStore2 {
    abstract boolean hasBoolean(String key);
    Double getDouble(String key);
    abstract String getString(String key);
    abstract boolean getBoolean(String key);
    abstract int getInt(String key, int value);
    abstract void remove(String key);
}
