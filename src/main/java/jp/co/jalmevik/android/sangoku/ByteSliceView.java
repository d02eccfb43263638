package jp.co.jalmevik.android.sangoku;

import java.util.NoSuchElementException;

/**
 * A byte string over part of an array that it shares with the string it was cut from.
 */
class ByteSliceView extends ArrayByteString {
    private final int offset;
    private final int length;

    ByteSliceView(byte[] bytes, int offset, int length) {
        super(bytes);
        this.offset = offset;
        this.length = length;
    }

    @Override
    protected int offset() {
        return offset;
    }

    @Override
    public int size() {
        return length;
    }

    @Override
    public byte byteAt(int index) {
        if (index < 0 || index >= length) {
            throw new ArrayIndexOutOfBoundsException("Index " + index + " outside " + length);
        }
        return bytes[offset + index];
    }

    @Override
    protected void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        System.arraycopy(bytes, offset + sourceOffset, target, targetOffset, numberToCopy);
    }

    @Override
    public ByteIterator iterator() {
        return new ByteIterator() {
            private int position = offset;

            @Override
            public boolean hasNext() {
                return position < offset + length;
            }

            @Override
            public Byte next() {
                return nextByte();
            }

            @Override
            public byte nextByte() {
                if (position >= offset + length) {
                    throw new NoSuchElementException();
                }
                return bytes[position++];
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
