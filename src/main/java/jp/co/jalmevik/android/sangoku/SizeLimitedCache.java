/*
 * Caches values up to a total size, measuring each entry with the supplied Sizer and keeping the
 * running sum in currentSize. put replaces any old value for the key, adds the new size, and, if
 * the sum exceeds maxSize, evicts other entries until it fits. get is a plain lookup, and both
 * methods are synchronized on the cache.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SizeLimitedCache<K, V> implements KeyValueStore<K, V> {
	private final int maxSize;
	private int currentSize;
	private final Map<K, V> entries = new HashMap<K, V>();
	private final StoreFactory.Sizer<K, V> sizer;

	SizeLimitedCache(int maxSize, StoreFactory.Sizer<K, V> sizer) {
		this.maxSize = maxSize;
		this.sizer = sizer;
	}

	@Override
	public synchronized void put(K key, V value) {
		if (key == null || value == null) {
			throw new NullPointerException(StringResolver.resolve(5, ""));
		}

		// Taking the old entry out first subtracts its size and keeps the key out of the eviction
		// loop, so the new value is never evicted by its own insertion.
		V previous = entries.remove(key);
		if (previous != null) {
			currentSize -= sizer.sizeOf(key, previous);
		}
		currentSize += sizer.sizeOf(key, value);
		// HashMap order is unspecified, so the evicted entries are arbitrary rather than oldest.
		// Example with maxSize 10 holding sizes 4 and 5: adding size 3 gives 12, and entries are
		// removed until the sum is at most 10. If the new value alone exceeds maxSize, every other
		// entry goes and it is still stored.
		if (currentSize > maxSize) {
			Iterator<Map.Entry<K, V>> i = entries.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry<K, V> candidate = i.next();
				currentSize -= sizer.sizeOf(candidate.getKey(), candidate.getValue());
				i.remove();
				if (currentSize <= maxSize) {
					break;
				}
			}
		}

		entries.put(key, value);
	}

	@Override
	public synchronized V get(K key) {
		return entries.get(key);
	}
}
