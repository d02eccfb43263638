/*
 * A String list whose backing storage keeps each entry as the String, ByteSequence or byte[] it
 * was added as. Reads convert an entry to the requested form: get yields a String, while
 * getByteString, getBytes and the asByteArrayList view yield bytes. The converted form then
 * replaces the stored one; for get, this happens only when the bytes are valid UTF-8. Structural
 * changes bump modCount so iterators inherited from AbstractList fail fast.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public class MixedStringList extends AbstractList<String> implements ByteStringList, RandomAccess {
    public static final ByteStringList EMPTY_READONLY = new UnmodifiableByteStringList(new MixedStringList());
    // Holds String, ByteSequence or byte[] entries, converted lazily on access.
    private final List<Object> items;

    public MixedStringList() {
        this.items = new ArrayList<>();
    }

    /**
     * When the source is a ByteStringList, addAll copies its raw entries without converting them.
     */
    public MixedStringList(ByteStringList inList) {
        this.items = new ArrayList<>(inList.size());
        this.addAll(inList);
    }

    public MixedStringList(List<String> inList) {
        this.items = new ArrayList<>(inList);
    }

    @Override
    public String get(int pos) {
        Object key = this.items.get(pos);
        String obj;
        if (key instanceof String) {
            obj = (String) key;
        } else if (key instanceof ByteSequence) {
            ByteSequence bs = (ByteSequence) key;
            obj = bs.toStringUtf8();
            // Only valid UTF-8 is cached as a String; otherwise the bytes stay as the stored form.
            if (bs.isValidUtf8()) {
                this.items.set(pos, obj);
            }
        } else {
            byte[] bs2 = (byte[]) key;
            obj = BytesUtil.decodeBytes(bs2);
            if (BytesUtil.isUtf8(bs2)) {
                this.items.set(pos, obj);
            }
        }

        return obj;
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public String set(int index, String value) {
        // Replacing an entry is not a structural change, so modCount is left alone; the previous
        // entry is returned converted to a String.
        return toStringValue(this.items.set(index, value));
    }

    @Override
    public void add(int index, String value) {
        this.items.add(index, value);
        ++this.modCount;
    }

    @Override
    public boolean addAll(Collection<? extends String> collection) {
        return this.addAll(this.size(), collection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends String> collection) {
        Collection<?> values = collection;
        if (collection instanceof ByteStringList) {
            // Taking the raw list keeps byte entries in their stored form instead of decoding each
            // one through get.
            values = ((ByteStringList) collection).getRawList();
        }

        boolean added = this.items.addAll(index, values);
        ++this.modCount;
        return added;
    }

    @Override
    public boolean addAllByteStrings(Collection<? extends ByteSequence> collection) {
        boolean added = this.items.addAll(collection);
        ++this.modCount;
        return added;
    }

    @Override
    public boolean addAllBytes(Collection<byte[]> collection) {
        boolean added = this.items.addAll(collection);
        ++this.modCount;
        return added;
    }

    @Override
    public String remove(int index) {
        Object removed = this.items.remove(index);
        ++this.modCount;
        return toStringValue(removed);
    }

    @Override
    public void clear() {
        this.items.clear();
        ++this.modCount;
    }

    @Override
    public void addByteString(ByteSequence value) {
        this.items.add(value);
        ++this.modCount;
    }

    @Override
    public void addBytes(byte[] value) {
        this.items.add(value);
        ++this.modCount;
    }

    @Override
    public ByteSequence getByteString(int index) {
        Object item = this.items.get(index);
        ByteSequence value = toByteString(item);
        // Identity check: a stored ByteSequence is returned as it is, while a String or byte[] is
        // converted and the result is stored in its place.
        if (value != item) {
            this.items.set(index, value);
        }

        return value;
    }

    @Override
    public byte[] getBytes(int index) {
        Object item = this.items.get(index);
        byte[] value = toBytes(item);
        if (value != item) {
            this.items.set(index, value);
        }

        return value;
    }

    @Override
    public void setByteString(int index, ByteSequence value) {
        this.items.set(index, value);
    }

    @Override
    public void setBytes(int index, byte[] value) {
        this.items.set(index, value);
    }

    private static String toStringValue(Object item) {
        return item instanceof String ? (String) item : (item instanceof ByteSequence ? ((ByteSequence) item).toStringUtf8() : BytesUtil.decodeBytes((byte[]) item));
    }

    private static ByteSequence toByteString(Object item) {
        return item instanceof ByteSequence ? (ByteSequence) item : (item instanceof String ? ByteSequence.copyFromUtf8((String) item) : ByteSequence.copyOf((byte[]) item));
    }

    private static byte[] toBytes(Object item) {
        return item instanceof byte[] ? (byte[]) item : (item instanceof String ? BytesUtil.encodeBytes((String) item) : ((ByteSequence) item).toByteArray());
    }

    @Override
    public List<?> getRawList() {
        // A read-only view of the live backing list, not a copy.
        return Collections.unmodifiableList(this.items);
    }

    @Override
    public void copyFrom(ByteStringList from) {
        // Appends to this list rather than replacing it. byte[] entries are cloned because arrays
        // are mutable, while Strings and ByteSequences are shared.
        Iterator<?> iterator = from.getRawList().iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof byte[]) {
                byte[] bytes = (byte[]) item;
                byte[] copy = Arrays.copyOf(bytes, bytes.length);
                this.items.add(copy);
            } else {
                this.items.add(item);
            }
        }

    }

    @Override
    public List<byte[]> asByteArrayList() {
        // A live view over the same backing list, so changes made through either one show in the
        // other.
        return new ByteArrayView(this.items);
    }

    private static class ByteArrayView extends AbstractList<byte[]> {
        private final List<Object> values;

        ByteArrayView(List<Object> values) {
            this.values = values;
        }

        @Override
        public byte[] get(int index) {
            Object item = this.values.get(index);
            byte[] value = toBytes(item);
            // The same conversion and caching as getBytes.
            if (value != item) {
                this.values.set(index, value);
            }

            return value;
        }

        @Override
        public int size() {
            return this.values.size();
        }

        @Override
        public byte[] set(int index, byte[] value) {
            return toBytes(this.values.set(index, value));
        }

        @Override
        public void add(int index, byte[] value) {
            this.values.add(index, value);
            ++this.modCount;
        }

        @Override
        public byte[] remove(int index) {
            Object removed = this.values.remove(index);
            ++this.modCount;
            return toBytes(removed);
        }
    }
}
