/*
 * A byte string that reads length bytes of a shared array, starting at offset, without copying
 * them.
 */
package jp.co.jalmevik.android.sangoku;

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
        // The index is checked against the slice length, not the array. With offset 10 and length
        // 5, index 5 throws even though the backing array has more bytes.
        if (index < 0 || index >= length) {
            throw new ArrayIndexOutOfBoundsException("Index " + index + " outside " + length);
        }
        return super.byteAt(index);
    }
}
