/*
 * Picks the cache implementation by platform level: HONEYCOMB_MR1 or later gets an
 * LruCacheAdapter, earlier levels a SizeLimitedCache, both bounded by maxSize as measured by the
 * Sizer.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Build;

/**
 * Makes the size-bounded caches: an LruCache where the platform has one, else a SizeLimitedCache.
 */
class StoreFactory<K, V> {

    /** The size of one cache entry. */
    interface Sizer<K, V> {
        int sizeOf(K key, V value);
    }

    KeyValueStore<K, V> create(int maxSize, Sizer<K, V> sizer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return new LruCacheAdapter<K, V>(maxSize, sizer);
        }
        return new SizeLimitedCache<K, V>(maxSize, sizer);
    }
}
