/*
 * Minimal generic store contract: read a value by key, write a value under a key.
 */
package jp.co.jalmevik.android.sangoku;

interface KeyValueStore<K,V> {
    V get(K key);
    void put(K key, V value);
}
