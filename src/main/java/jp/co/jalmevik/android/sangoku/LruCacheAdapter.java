/*
 * Exposes android.util.LruCache through KeyValueStore; put and get delegate directly. Each entry's
 * size comes from the supplied Sizer, so maxSize is measured in the Sizer's units, and the least
 * recently used entries are evicted once the total exceeds it.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.LruCache;

class LruCacheAdapter<K,V> implements KeyValueStore<K,V> {

  private LruCache<K,V> mDelegate;

  LruCacheAdapter(int maxSize, final StoreFactory.Sizer<K,V> sizeComputation) {
    mDelegate = new LruCache<K,V>(maxSize) {
      @Override
      protected int sizeOf(K key, V value) {
        return sizeComputation.sizeOf(key,value);
      }
    };
  }

  @Override
  public void put(K key, V value) {
    mDelegate.put(key, value);
  }

  @Override
  public V get(K key) {
    return mDelegate.get(key);
  }

}
