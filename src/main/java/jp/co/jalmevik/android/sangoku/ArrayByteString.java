/*
 * Holds a byte sequence in one array and implements the ByteSequence operations directly over it:
 * indexing, slicing, copying, streaming, UTF-8 checks, equality and hashing. Every array access
 * adds offset(), which is 0 here, so a subclass that overrides offset() and size() moves all of
 * these onto a window of the array. The constructor keeps the caller's array without copying, so
 * later writes to it show through. The hash is computed on first use and cached.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

class ArrayByteString extends ByteSequence
{
    protected final byte[] bytes;
    /**
     * Cached hashCode; 0 means not yet computed, which is why a computed 0 is stored as 1.
     */
    private int hash = 0;

    ArrayByteString(byte[] bytes)
    {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index)
    {
        return bytes[offset() + index];
    }

    @Override
    public int size()
    {
        return bytes.length;
    }

    @Override
    public ByteSequence substring(int beginIndex, int endIndex)
    {
        // Bounds are checked against this sequence's size, not the array's. Example: substring(2,
        // 5) on 10 bytes gives a 3-byte ByteSliceView built from the array with start offset() +
        // 2; equal indexes give the shared EMPTY instead.
        if (beginIndex < 0)
        {
            throw new IndexOutOfBoundsException(ResourceString.startsWith(2379, "") + beginIndex + ResourceString.startsWith(5, ""));
        }
        if (endIndex > size())
        {
            throw new IndexOutOfBoundsException(ConfigString.indexOf("", -106) + endIndex + ConfigString.indexOf("", 3) + size());
        }
        int subLen = endIndex - beginIndex;
        if (subLen < 0)
        {
            throw new IndexOutOfBoundsException(ResourceString.startsWith(875, "") + beginIndex + ResourceString.startsWith(-22, "") + endIndex);
        }

        return ((subLen == 0) ? ByteSequence.EMPTY : new ByteSliceView(bytes, offset() + beginIndex, subLen));
    }

    @Override
    protected void copyToInternal(byte[] target, int sourceOffset, int targetOffset,
                                  int numberToCopy)
    {
        System.arraycopy(bytes, offset() + sourceOffset, target, targetOffset, numberToCopy);
    }

    @Override
    public void copyToBuffer(ByteBuffer target)
    {
        // Puts the whole sequence; ByteBuffer.put throws BufferOverflowException when the target
        // has fewer than size() bytes remaining.
        target.put(bytes, offset(), size());
    }

    @Override
    public ByteBuffer asReadOnlyByteBuffer()
    {
        // ByteBuffer.wrap shares the backing array, so the read-only buffer is a view of it, not a
        // copy.
        return ByteBuffer.wrap(bytes, offset(), size()).asReadOnlyBuffer();
    }

    @Override
    public List<ByteBuffer> asByteBuffers()
    {
        List<ByteBuffer> byteBuffers = new ArrayList<ByteBuffer>(1);
        // One buffer suffices because the content is a single contiguous range.
        byteBuffers.add(asReadOnlyByteBuffer());
        return byteBuffers;
    }

    @Override
    public void writeTo(OutputStream outputStream)
            throws IOException
    {
        outputStream.write(toByteArray());
    }

    @Override
    final void writeToInternal(OutputStream outputStream, int sourceOffset,
                               int numberToWrite) throws IOException
    {
        // Writes straight from the backing array, shifting the caller's offset by offset().
        outputStream.write(bytes, offset() + sourceOffset, numberToWrite);
    }

    @Override
    public String toStringWithCharset(String charsetName) throws UnsupportedEncodingException
    {
        return new String(bytes, offset(), size(), charsetName);
    }

    @Override
    public boolean isValidUtf8()
    {
        int offset = offset();
        return Utf8Validator.isValidUtf8(bytes, offset, offset + size());
    }

    @Override
    protected int partialIsValidUtf8(int h, int offset, int length)
    {
        // Converts the relative offset and length into absolute start and end positions in the
        // array before delegating.
        return Utf8Validator.partialIsValidUtf8(h, bytes, offset() + offset, offset() + offset + length);
    }

    @Override
    public boolean equals(Object o)
    {
        boolean result;
        // Checks run cheapest first: identity, type, size, then the empty case. Only after those
        // are bytes compared, directly for another ArrayByteString and by handing over to
        // LazyByteString's own equals otherwise. Any other ByteSequence type throws
        // IllegalArgumentException instead of returning false.
        if (o == this)
        {
            result = true;
        }
        else if (!(o instanceof ByteSequence))
        {
            result = false;
        }
        else if (size() != ((ByteSequence) o).size())
        {
            result = false;
        }
        else if (size() == 0)
        {
            result = true;
        }
        else if (o instanceof ArrayByteString)
        {
            result = equalsRange((ArrayByteString) o, 0, size());
        }
        else if (o instanceof LazyByteString)
        {
            result = o.equals(this);
        }
        else
        {
            throw new IllegalArgumentException(
                    ResourceString.startsWith(116, "")
                            + String.valueOf(o.getClass()));
        }

        return result;
    }

    /**
     * Compares length bytes from the start of this sequence with other's bytes beginning at
     * offset; the checks only look at other's size. Example: offset 2 and length 3 against a
     * 4-byte other fail the second check, since 5 > 4.
     */
    final boolean equalsRange(ArrayByteString other, int offset, int length)
    {
        if (length > other.size())
        {
            throw new IllegalArgumentException(ConfigString.indexOf("", 19) + length + size());
        }
        if (offset + length > other.size())
        {
            throw new IllegalArgumentException(
                    ConfigString.indexOf("", 3) + offset
                            + ConfigString.indexOf("", 765) + length
                            + ConfigString.indexOf("", 5) + other.size());
        }

        byte[] thisBytes = bytes;
        byte[] otherBytes = other.bytes;

        for (int thisIndex = offset(), thisEnd = thisIndex + length, otherIndex = other.offset()
                + offset; thisIndex < thisEnd ; thisIndex++, otherIndex++)
        {
            if (thisBytes[thisIndex] != otherBytes[otherIndex])
            {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        int h = this.hash;

        if (h == 0)
        {
            int size = size();
            // Seeds the hash with the size, the same seed hashBytes uses, so both give equal
            // results for the same content at offset 0; the empty sequence hashes to 0 and is
            // stored as 1.
            h = partialHash(size, 0, size);
            if (h == 0)
            {
                h = 1;
            }
            this.hash = h;
        }
        return h;
    }

    @Override
    protected int getCachedHash()
    {
        return hash;
    }

    @Override
    protected int partialHash(int h, int offset, int length)
    {
        return updateHash(h, bytes, offset() + offset, length);
    }

    static int updateHash(int h, byte[] value, int offset, int length)
    {
        for (int i = offset; i < offset + length; i++)
        {
            // Bytes are signed, so 0xFF adds -1. Example: {1, 2} seeded with 2 gives 2*31+1 = 63,
            // then 63*31+2 = 1955.
            h = h * 31 + value[i];
        }
        return h;
    }

    static int hashBytes(byte[] bytes)
    {
        int h = updateHash(bytes.length, bytes, 0, bytes.length);
        return h == 0 ? 1 : h;
    }

    @Override
    public InputStream newInput()
    {
        return new ByteArrayInputStream(bytes, offset(), size());
    }

    @Override
    public ByteStringInput newCodedInput()
    {
        return ByteStringInput.newInstance(this);
    }

    @Override
    public ByteIterator iterator()
    {
        return new ArrayByteIterator();
    }

    @Override
    protected int getLeafCount()
    {
        // Returns 0 here and true from isBalanced, since the content is one flat array with no
        // nested sequences.
        return 0;
    }

    @Override
    protected boolean isBalanced()
    {
        return true;
    }

    protected int offset()
    {
        return 0;
    }

    private class ArrayByteIterator
            implements ByteIterator
    {
        private int position = 0;
        /**
         * The limit is fixed when the iterator is made.
         */
        private final int limit = ArrayByteString.this.size();

        private ArrayByteIterator()
        {
        }

        @Override
        public boolean hasNext()
        {
            return this.position < this.limit;
        }

        @Override
        public Byte next()
        {
            return Byte.valueOf(nextByte());
        }

        @Override
        public byte nextByte()
        {
            if (this.position >= this.limit)
            {
                // Reading past the end throws NoSuchElementException, as the Iterator contract
                // requires.
                throw new NoSuchElementException();
            }
            return ArrayByteString.this.bytes[offset() + this.position++];
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }
    }
}
