/*
 * Keeps a map sorted by key. The first arrayLimit keys sit in a sorted list searched by binary
 * search, and every larger key goes in a TreeMap overflow. put inserts into the list and, when the
 * list is full, pushes its largest entry into the overflow. Removing a list entry pulls the
 * smallest overflow entry back, so every overflow key stays greater than every list key. Iteration
 * walks the list and then the overflow, giving ascending key order. After makeImmutable, each
 * mutator throws UnsupportedOperationException.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    private boolean immutable;
    /**
     * Lazily created view returned by entrySet. EntrySet holds no state of its own, so two threads
     * racing to create it each get an equivalent view.
     */
    private volatile EntrySet entrySetCache;
    private final int arrayLimit;
    /**
     * Sorted by key and never longer than arrayLimit. It starts as the shared empty list and
     * becomes an ArrayList on the first put of a new key.
     */
    private List<Entry> entries;
    /**
     * Starts as the shared empty map and becomes a TreeMap the first time an entry overflows,
     * which keeps overflow keys in ascending order.
     */
    private Map<K, V> overflow;

    /**
     * Repeated fields hold List values, and those lists are wrapped unmodifiable in both the list
     * and the overflow before super.makeImmutable runs. The order matters because afterwards
     * Entry.setValue throws and the overflow is wrapped unmodifiable.
     */
    static <FieldDescriptorType extends FieldSet.Descriptor<FieldDescriptorType>>
    SmallSortedMap<FieldDescriptorType, Object> createFieldSet(int arrayLimit) {
        return new SmallSortedMap<FieldDescriptorType, Object>(arrayLimit) {
            @Override
            public void makeImmutable() {
                if (!isImmutable()) {
                    for (int i = 0; i < getArraySize(); ++i) {
                        Map.Entry<FieldDescriptorType, Object> entry = getArrayEntry(i);
                        if (entry.getKey().isRepeated()) {
                            List value = (List) entry.getValue();
                            entry.setValue(Collections.unmodifiableList(value));
                        }
                    }
                    for (Map.Entry<FieldDescriptorType, Object> entry : getOverflowEntries()) {
                        if (entry.getKey().isRepeated()) {
                            List value = (List) entry.getValue();
                            entry.setValue(Collections.unmodifiableList(value));
                        }
                    }
                }
                super.makeImmutable();
            }
        };
    }

    private SmallSortedMap(int arrayLimit) {
        this.arrayLimit = arrayLimit;
        entries = Collections.emptyList();
        overflow = Collections.emptyMap();
    }

    /**
     * Only the overflow is wrapped; the list stays as is and is guarded by checkMutable on every
     * mutating path instead. An empty overflow is swapped for the shared empty map, and a second
     * call has no effect.
     */
    public void makeImmutable() {
        if (!immutable) {
            overflow = (overflow.isEmpty()) ?
	            Collections.<K, V>emptyMap() : Collections.unmodifiableMap(overflow);
            immutable = true;
        }
    }

    public boolean isImmutable() {
        return immutable;
    }

    public int getArraySize() {
        return entries.size();
    }

    public Map.Entry<K, V> getArrayEntry(int i) {
        return entries.get(i);
    }

    public int getOverflowSize() {
        return overflow.size();
    }

    /**
     * Returns a shared empty iterable when nothing has overflowed, so callers can loop without a
     * TreeMap being created.
     */
    public Iterable<Map.Entry<K, V>> getOverflowEntries() {
        return (overflow.isEmpty()) ?
                EmptyIterable.<Map.Entry<K, V>>emptyIterable() : overflow.entrySet();
    }

    @Override
    public int size() {
        return entries.size() + overflow.size();
    }

    /**
     * A key that is not Comparable fails the cast with ClassCastException. The sorted list is
     * searched first, then the overflow.
     */
    @Override
    public boolean containsKey(Object o) {
        Comparable key = (Comparable) o;
        return binarySearch((K) key) >= 0 || overflow.containsKey(key);
    }

    @Override
    public V get(Object o) {
        Comparable key = (Comparable) o;
        int index = binarySearch((K) key);
        if (index >= 0) {
            return entries.get(index).getValue();
        }
        return overflow.get(key);
    }

    /**
     * Example with arrayLimit 3 and list keys [2, 5, 9]: put(6) finds insertion point 2, the full
     * list drops 9 into the overflow, and 6 is inserted to give [2, 5, 6]. put(12) gets insertion
     * point 3, which is not below the limit, so 12 goes straight to the overflow.
     */
    @Override
    public V put(K k, V v) {
        checkMutable();
        int i = binarySearch(k);
        if (i >= 0) {
            // For an existing list key only the value is replaced, so order and sizes are
            // unchanged.
            return entries.get(i).setValue(v);
        }
        ensureArrayList();
        // Turns binarySearch's negative result back into the insertion point, for example -3 into
        // 2.
        int insertionPoint = (i + 1) * -1;
        if (insertionPoint >= arrayLimit) {
            return getOverflowMap().put(k, v);
        }
        // Evicting here keeps the list at most arrayLimit long. The evicted last entry is the
        // largest list key, so it still sorts below everything already in the overflow.
        if (entries.size() == arrayLimit) {
            Entry lastEntry = entries.remove(arrayLimit - 1);
            getOverflowMap().put(lastEntry.getKey(), lastEntry.getValue());
        }
        entries.add(insertionPoint, new Entry(k, v));
        return null;
    }

    @Override
    public void clear() {
        checkMutable();
        // The emptiness checks skip clear on the initial shared empty placeholders.
        if (!entries.isEmpty()) {
            entries.clear();
        }
        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    @Override
    public V remove(Object o) {
        checkMutable();
        Comparable comparable = (Comparable) o;
        int i = binarySearch((K) comparable);
        if (i >= 0) {
            return removeArrayEntry(i);
        }
        return overflow.isEmpty() ? null : overflow.remove(comparable);
    }

    /**
     * After index i is removed, the smallest overflow key (the TreeMap's first entry) is appended
     * at the list's end. This keeps the list sorted and full, and every overflow key stays above
     * every list key.
     */
    private final V removeArrayEntry(int i) {
        checkMutable();
        V value = entries.remove(i).getValue();
        if (!overflow.isEmpty()) {
            Iterator<Map.Entry<K, V>> iter = getOverflowMap().entrySet().iterator();
            entries.add(new Entry(iter.next()));
            iter.remove();
        }
        return value;
    }

    // Returns the index of the key, or -(insertion point + 1) if it is not in the array.
    private final int binarySearch(K k) {
        int result;
        int low = 0;
        int high = entries.size() - 1;
        // The last key is compared first, so appending a key larger than all others costs one
        // comparison. With keys [2, 5, 9], searching 12 returns -(2 + 2) = -4, meaning insertion
        // point 3.
        if (high >= 0) {
            int cmp = k.compareTo(entries.get(high).getKey());
            if (cmp > 0) {
                return -(high + 2);
            }
            if (cmp == 0) {
                return high;
            }
        }
        // Binary search over [low, high]. Searching 6 in [2, 5, 9] moves low to 2 after comparing
        // 5, then high to 1 after comparing 9, and returns -(2 + 1) = -3.
        while (true) {
            if (low > high) {
                result = (low + 1) * -1;
                break;
            }
            int mid = (low + high) / 2;
            int cmp2 = k.compareTo(entries.get(mid).getKey());
            if (cmp2 < 0) {
                high = mid - 1;
            } else if (cmp2 <= 0) {
                result = mid;
                break;
            } else {
                low = mid + 1;
            }
        }
        return result;
    }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        if (this.entrySetCache == null) {
            this.entrySetCache = new EntrySet();
        }
        return this.entrySetCache;
    }

    private final void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns the overflow as a SortedMap, swapping the shared empty map for a TreeMap on first
     * need; an empty TreeMap is kept rather than reallocated.
     */
    private final SortedMap<K, V> getOverflowMap() {
        checkMutable();
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            overflow = new TreeMap<>();
        }
        return (SortedMap) overflow;
    }

    /**
     * Swaps the shared empty list for an ArrayList with capacity arrayLimit. Because put caps the
     * size at that limit, the list does not need to grow.
     */
    private final void ensureArrayList() {
        checkMutable();
        if (entries.isEmpty() && !(entries instanceof ArrayList)) {
            entries = new ArrayList<>(arrayLimit);
        }
    }

    /**
     * Shared iterable that yields nothing. The cast to any element type works because it never
     * returns an element.
     */
    private static class EmptyIterable {
        private static final Iterator<Object> emptyIterator = new Iterator<Object>() {
            @Override
            public boolean hasNext() {
                return false;
            }

            @Override
            public Object next() {
                throw new NoSuchElementException();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
        private static final Iterable<Object> emptyIterable = new Iterable<Object>() {
            @Override
            public Iterator<Object> iterator() {
                return EmptyIterable.emptyIterator;
            }
        };

        static <T> Iterable<T> emptyIterable() {
            return (Iterable<T>) emptyIterable;
        }
    }

    /**
     * List entry ordered by key alone. setValue goes through checkMutable, so an immutable map
     * also rejects value changes made through iteration.
     */
    private class Entry implements Map.Entry<K, V>, Comparable<Entry> {
        private final K key;
        private V value;

        Entry(Map.Entry<K, V> copy) {
            this(copy.getKey(), copy.getValue());
        }

        Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public int compareTo(Entry o) {
            return getKey().compareTo(o.getKey());
        }

        @Override
        public V setValue(V newValue) {
            checkMutable();
            V oldValue = value;
            value = newValue;
            return oldValue;
        }

        /**
         * Equal to any Map.Entry with an equal key and value, null matching null. hashCode below
         * XORs the two hashes, with 0 for null, so equal entries hash alike.
         */
        @Override
        public boolean equals(Object o) {
            boolean equal = false;
            if (o == this) {
                return true;
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> other = (Map.Entry<?, ?>) o;
            if (equalsNullSafe(key, other.getKey()) && equalsNullSafe(value, other.getValue())) {
                equal = true;
            }
            return equal;
        }

        @Override
        public int hashCode() {
            int hashCode;
            int i = 0;
            if (key == null) {
                hashCode = 0;
            } else {
                hashCode = key.hashCode();
            }
            if (value != null) {
                i = value.hashCode();
            }
            return hashCode ^ i;
        }

        @Override
        public String toString() {
            // The key and value are concatenated with nothing between them.
            return key + "" + value;
        }

        private final boolean equalsNullSafe(Object o1, Object o2) {
            return o1 == null ? o2 == null : o1.equals(o2);
        }
    }

    private class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        private EntrySet() {
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        @Override
        public int size() {
            return SmallSortedMap.this.size();
        }

        /**
         * An argument that is not a Map.Entry fails the cast with ClassCastException. A mapping
         * counts as present when get returns the same reference or an equal non-null value, so a
         * null value also matches an absent key.
         */
        @Override
        public boolean contains(Object o) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            V existing = SmallSortedMap.this.get(entry.getKey());
            Object value = entry.getValue();
            return existing == value || (existing != null && existing.equals(value));
        }

        /**
         * Returns false without changing anything when an equal mapping already exists. Otherwise
         * it puts the entry, replacing any different value for that key.
         */
        @Override
        public boolean add(Map.Entry<K, V> entry) {
            if (contains(entry)) {
                return false;
            }
            SmallSortedMap.this.put(entry.getKey(), entry.getValue());
            return true;
        }

        /**
         * Removes the key only when it currently maps to an equal value.
         */
        @Override
        public boolean remove(Object o) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
            if (contains(entry)) {
                SmallSortedMap.this.remove(entry.getKey());
                return true;
            }
            return false;
        }

        @Override
        public void clear() {
            SmallSortedMap.this.clear();
        }
    }

    /**
     * Walks list indices first, then opens an iterator on the overflow once the list is exhausted.
     */
    private class EntryIterator implements Iterator<Map.Entry<K, V>> {
        private Iterator<Map.Entry<K, V>> iterator;
        private boolean canRemove;
        /**
         * Index of the last list entry returned. It starts at -1 so that the first next reads
         * index 0.
         */
        private int position = -1;

	    @Override
        public boolean hasNext() {
            return position + 1 < SmallSortedMap.this.entries.size() ||
                getOverflowIterator().hasNext();
        }

	    /**
	     * Once position passes the list's end, entries come from the overflow iterator in
	     * ascending key order.
	     */
	    @Override
        public Map.Entry<K, V> next() {
            canRemove = true;
            return (++position < SmallSortedMap.this.entries.size()) ?
                SmallSortedMap.this.entries.get(position) : getOverflowIterator().next();
        }

	    /**
	     * Allows one remove per next. Decrementing position after removing a list entry makes the
	     * following next return whatever shifted into that slot, including an entry pulled up from
	     * the overflow.
	     */
	    @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException(StringDecoder.decode("", 5));
            }
            canRemove = false;
            SmallSortedMap.this.checkMutable();
            if (position < SmallSortedMap.this.entries.size()) {
                SmallSortedMap.this.removeArrayEntry(position--);
            } else {
                getOverflowIterator().remove();
            }
        }

        /**
         * Created on first use and then reused, so each overflow entry is visited once.
         */
        private final Iterator<Map.Entry<K, V>> getOverflowIterator() {
            if (iterator == null) {
                iterator = SmallSortedMap.this.overflow.entrySet().iterator();
            }
            return iterator;
        }
    }
}
