/*
 * Wraps a ByteStringList so that reads pass straight through and every mutating method throws
 * UnsupportedOperationException; the wrapper holds a reference, not a copy, so later changes to
 * the wrapped list show through.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * A read-only view of a ByteStringList.
 */
public class UnmodifiableByteStringList extends AbstractList<String> implements ByteStringList, RandomAccess {
    /**
     * The backing list; get and size delegate to it, so AbstractList's iterators and views built
     * on them see its current contents.
     */
    private final ByteStringList list;

    public UnmodifiableByteStringList(ByteStringList list) {
        this.list = list;
    }

    @Override
    public String get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public byte[] getBytes(int index) {
        return list.getBytes(index);
    }

    @Override
    public ByteSequence getByteString(int index) {
        return list.getByteString(index);
    }

    @Override
    public List<?> getRawList() {
        // The raw list and the byte-array list come back inside unmodifiable views, so callers
        // can't change the backing list through them.
        return Collections.unmodifiableList(list.getRawList());
    }

    @Override
    public List<byte[]> asByteArrayList() {
        return Collections.unmodifiableList(list.asByteArrayList());
    }

    @Override
    public void addBytes(byte[] element) {
        // Each byte-level mutator throws without touching the list; AbstractList's own add, set
        // and remove throw as well, because they are not overridden.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBytes(int index, byte[] element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAllBytes(Collection<byte[]> elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addByteString(ByteSequence element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setByteString(int index, ByteSequence element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAllByteStrings(Collection<? extends ByteSequence> elements) {
        throw new UnsupportedOperationException();
    }

    /**
     * Refused like every other write.
     */
    @Override
    public void copyFrom(ByteStringList other) {
        throw new UnsupportedOperationException();
    }
}
