/*
 * Byte-string abstraction whose storage lives in subclasses: ArrayByteString wraps an array, and
 * concat builds through LazyByteString.concatenate. Static factories copy bytes from arrays,
 * buffers, strings and streams. Stream reading collects chunks of growing size and joins them with
 * concatAll, which pairs pieces by halves into a shallow tree rather than a long chain. The public
 * copy and write methods check bounds and then call the abstract *Internal hooks. OutputBuilder is
 * an OutputStream that keeps flushed chunks plus a current buffer. CodedBuilder wraps a fixed-size
 * array in a CodedOutputStream that must be filled exactly before build.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class ByteSequence implements Iterable<Byte> {
    /**
     * Shared zero-length instance that concatAll returns for an empty input.
     */
    public static final ByteSequence EMPTY = new ArrayByteString(new byte[0]);

    /**
     * Package-private, so only classes in this package can subclass.
     */
    ByteSequence() {
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public abstract ByteIterator iterator();

    /**
     * nextByte lets callers read bytes without boxing each one into a Byte.
     */
    public interface ByteIterator extends Iterator<Byte> {
        byte nextByte();
    }

    public abstract int size();

    public abstract byte byteAt(int index);

    public abstract ByteSequence substring(int beginIndex, int endIndex);

    public ByteSequence substringFrom(int beginIndex) {
        return substring(beginIndex, size());
    }

    public boolean startsWith(final ByteSequence prefix) {
        // Checking the size first means substring is never asked for more bytes than exist.
        return size() >= prefix.size() && substring(0, prefix.size()).equals(prefix);
    }

    public boolean endsWith(ByteSequence suffix) {
        // For a suffix of size 3 on a sequence of size 10, this compares bytes 7 to 9.
        return size() >= suffix.size() && substringFrom(size() - suffix.size()).equals(suffix);
    }

    /**
     * The copy keeps later changes to bytes from affecting the result; an out-of-range offset or
     * size makes System.arraycopy throw.
     */
    public static ByteSequence copyOfRange(byte[] bytes, int offset, int size) {
        byte[] copy = new byte[size];
        System.arraycopy(bytes, offset, copy, 0, size);
        return new ArrayByteString(copy);
    }

    public static ByteSequence copyOf(byte[] bytes) {
        return copyOfRange(bytes, 0, bytes.length);
    }

    /**
     * Advances the buffer's position by len; ByteBuffer.get throws BufferUnderflowException if
     * fewer than len bytes remain.
     */
    public static ByteSequence readFromBuffer(final ByteBuffer bytes, final int len) {
        final byte[] dst = new byte[len];
        bytes.get(dst);
        return new ArrayByteString(dst);
    }

    public static ByteSequence readRemaining(final ByteBuffer bytes) {
        return readFromBuffer(bytes, bytes.remaining());
    }

    public static ByteSequence copyFromCharset(String text, String charset) throws UnsupportedEncodingException {
        return new ArrayByteString(text.getBytes(charset));
    }

    public static ByteSequence copyFromUtf8(final String text) {
        try {
            return new ArrayByteString(text.getBytes(ConfigString.indexOf("", 107)));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(Constants.startsWith(645, ""), e);
        }
    }

    /**
     * Reads start at 256 bytes and double up to a cap of 8192.
     */
    public static ByteSequence readAll(InputStream in) throws IOException {
        return readChunked(in, 256, 8192);
    }

    public static ByteSequence readFromStream(InputStream in, int chunkSize) throws IOException {
        return readChunked(in, chunkSize, chunkSize);
    }

    /**
     * Reads until the end of the stream, doubling the chunk size after each chunk up to maxChunk.
     * With 256 and 8192 the chunks are 256, 512, 1024, 2048, 4096, 8192, 8192 and so on. An empty
     * stream yields EMPTY.
     */
    public static ByteSequence readChunked(InputStream in, int initialChunk, int maxChunk) throws IOException {
        Collection<ByteSequence> collection = new ArrayList<ByteSequence>();
        int chunkSize = initialChunk;
        while (true) {
            ByteSequence chunk = readChunk(in, chunkSize);
            if (chunk == null) {
                break;
            }
            collection.add(chunk);
            chunkSize = Math.min(chunkSize * 2, maxChunk);
        }
        return ByteSequence.concatAll(collection);
    }

    /**
     * Keeps reading until chunkSize bytes arrive or the stream ends, so only the last chunk can be
     * short. Returns null only when the stream had no bytes left. The result is trimmed to the
     * bytes actually read.
     */
    private static ByteSequence readChunk(final InputStream in, final int chunkSize) throws IOException {
        final byte[] buf = new byte[chunkSize];
        int bytesRead = 0;
        while (bytesRead < chunkSize) {
            final int count = in.read(buf, bytesRead, chunkSize - bytesRead);
            if (count == -1) {
                break;
            }
            bytesRead += count;
        }
        return bytesRead == 0 ? null : copyOfRange(buf, 0, bytesRead);
    }

    public ByteSequence concat(ByteSequence that) {
        final int thisSize = this.size(), thatSize = that.size();
        // The sum is taken in long so that two large sizes cannot wrap negative; for example,
        // 2,000,000,000 + 200,000,000 overflows int. A total equal to Integer.MAX_VALUE is also
        // rejected.
        if ((long) thisSize + (long) thatSize >= Integer.MAX_VALUE) {
            throw new IllegalArgumentException(ConfigString.indexOf("", 4) + thisSize + "" + thatSize);
        }
        return LazyByteString.concatenate(this, that);
    }

    /**
     * Iterables that are not Collections are copied into a list first, because concatTree needs
     * the element count up front.
     */
    public static ByteSequence concatAll(final Iterable<ByteSequence> bytes) {
        final Collection<ByteSequence> list;
        if (!(bytes instanceof Collection)) {
            list = new ArrayList<ByteSequence>();
            for (ByteSequence bs : bytes) {
                list.add(bs);
            }
        } else {
            list = (Collection<ByteSequence>) bytes;
        }
        return list.isEmpty() ? EMPTY : concatTree(list.iterator(), list.size());
    }

    /**
     * Consumes exactly treeSize elements in order, left half first, so byte order is kept. For
     * five pieces a..e, halfSize is 2 and the right side is 3, giving (a b)(c (d e)), with depth
     * near log2 of the count.
     */
    private static ByteSequence concatTree(Iterator<ByteSequence> iterator, int treeSize) {
        assert treeSize >= 1;
        if (treeSize == 1) {
            return iterator.next();
        } else {
            final int halfSize = treeSize >>> 1;
            final ByteSequence left = concatTree(iterator, halfSize);
            final ByteSequence right = concatTree(iterator, treeSize - halfSize);
            return left.concat(right);
        }
    }

    protected abstract int getLeafCount();

    protected abstract void copyToInternal(final byte[] targetArray, final int sourceOffset, final int targetOffset, final int numberToCopy);

    abstract void writeToInternal(final OutputStream out, final int sourceOffset, final int numberToWrite) throws IOException;

    public void copyTo(byte[] target, int targetOffset) {
        copyToRange(target, 0, targetOffset, size());
    }

    /**
     * Every argument is validated before any byte moves, so a failing call leaves target
     * unchanged. Zero-length copies skip the subclass hook.
     */
    public void copyToRange(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        if (sourceOffset < 0) {
            throw new IndexOutOfBoundsException(Constants.startsWith(-58, "") + sourceOffset);
        }
        if (targetOffset < 0) {
            throw new IndexOutOfBoundsException(ConfigString.indexOf("", 50) + targetOffset);
        }
        if (numberToCopy < 0) {
            throw new IndexOutOfBoundsException(ConfigString.indexOf("", 255) + numberToCopy);
        }
        if (sourceOffset + numberToCopy > size()) {
            throw new IndexOutOfBoundsException(Constants.startsWith(30, "") + (sourceOffset + numberToCopy));
        }
        if (targetOffset + numberToCopy > target.length) {
            throw new IndexOutOfBoundsException(ConfigString.indexOf("", 3) + (targetOffset + numberToCopy));
        }
        if (numberToCopy > 0) {
            copyToInternal(target, sourceOffset, targetOffset, numberToCopy);
        }
    }

    /**
     * A zero size returns the shared BytesUtil.EMPTY array rather than allocating a new one.
     */
    public byte[] toByteArray() {
        final int size = size();
        if (size == 0) {
            return BytesUtil.EMPTY;
        } else {
            final byte[] result = new byte[size];
            copyToInternal(result, 0, 0, size);
            return result;
        }
    }

    public abstract void writeTo(final OutputStream out) throws IOException;

    /**
     * Applies the same checks as copyToRange, except that there is no target length to check.
     */
    final void writeRangeTo(OutputStream out, int sourceOffset, int numberToWrite) throws IOException {
        if (sourceOffset < 0) {
            throw new IndexOutOfBoundsException(ConfigString.indexOf("", 3) + sourceOffset);
        }
        if (numberToWrite < 0) {
            throw new IndexOutOfBoundsException(Constants.startsWith(-1, "") + numberToWrite);
        }
        if (sourceOffset + numberToWrite > size()) {
            throw new IndexOutOfBoundsException(Constants.startsWith(3087, "") + (sourceOffset + numberToWrite));
        }
        if (numberToWrite > 0) {
            writeToInternal(out, sourceOffset, numberToWrite);
        }
    }

    public abstract boolean equals(final Object obj);

    protected abstract int partialHash(int h, int offset, int length);

    public abstract InputStream newInput();

    public abstract ByteStringInput newCodedInput();

    protected abstract boolean isBalanced();

    /**
     * initialCapacity is both the first buffer size and the minimum size of every later buffer.
     */
    public static OutputBuilder newOutput(final int initialCapacity) {
        return new OutputBuilder(initialCapacity);
    }

    public static OutputBuilder newOutput() {
        return new OutputBuilder(128);
    }

    static CodedBuilder newCodedBuilder(final int size) {
        return new CodedBuilder(size);
    }

    @Override
    public String toString() {
        // Shows the identity hash and the size, not the content.
        return String.format(ConfigString.indexOf("", 80), Integer.toHexString(System.identityHashCode(this)), size());
    }

    /**
     * Bytes go into buffer; when it fills, the whole buffer becomes a chunk and a new buffer takes
     * its place. size() is flushedSize plus bufferPos. Methods that change state are synchronized.
     */
    public static final class OutputBuilder extends OutputStream {
        private static final byte[] EMPTY_BYTES = new byte[0];
        private final int chunkSize;
        private final ArrayList<ByteSequence> chunks;
        private int flushedSize;
        private byte[] buffer;
        private int bufferPos;

        OutputBuilder(final int initialCapacity) {
            if (initialCapacity < 0) {
                throw new IllegalArgumentException(Constants.startsWith(23, ""));
            }
            this.chunkSize = initialCapacity;
            this.chunks = new ArrayList<ByteSequence>();
            this.buffer = new byte[initialCapacity];
        }

        public synchronized void write(final int b) {
            if (bufferPos == buffer.length) {
                flushBuffer(1);
            }
            buffer[bufferPos++] = (byte) b;
        }

        /**
         * When the bytes do not fit, the free tail of the buffer is filled, the buffer is flushed,
         * and the rest goes at the start of a new buffer at least as large as that rest. For
         * example, with a 128-byte buffer holding 100 bytes, writing 50 puts 28 in the current
         * buffer and 22 in a new buffer of max(128, 22, 64) = 128 bytes.
         */
        public synchronized void write(byte[] src, int offset, int length) {
            if (length <= buffer.length - bufferPos) {
                System.arraycopy(src, offset, buffer, bufferPos, length);
                bufferPos += length;
            } else {
                final int copySize = buffer.length - bufferPos;
                System.arraycopy(src, offset, buffer, bufferPos, copySize);
                offset += copySize;
                length -= copySize;

                flushBuffer(length);
                System.arraycopy(src, offset, buffer, 0, length);
                bufferPos = length;
            }
        }

        /**
         * Flushing first moves the partial buffer into chunks, so the result holds every byte
         * written so far.
         */
        public synchronized ByteSequence toByteString() {
            flushAll();
            return ByteSequence.concatAll(chunks);
        }

        /**
         * The chunk list and buffer reference are copied under the lock and written outside it, so
         * a slow stream does not block writers. Only the used part of the buffer is written.
         */
        public void writeTo(OutputStream out) throws IOException {
            ByteSequence[] cachedChunks;
            byte[] cachedBuffer;
            int cachedBufferPos;
            synchronized (this) {
                cachedChunks = chunks.toArray(new ByteSequence[chunks.size()]);
                cachedBuffer = buffer;
                cachedBufferPos = bufferPos;
            }

            for (ByteSequence chunk : cachedChunks) {
                chunk.writeTo(out);
            }

            byte[] copiedBuffer = new byte[cachedBufferPos];
            System.arraycopy(cachedBuffer, 0, copiedBuffer, 0, cachedBufferPos);
            out.write(copiedBuffer);
        }

        public synchronized int size() {
            return flushedSize + bufferPos;
        }

        /**
         * The current buffer is kept, and later writes start at its beginning.
         */
        public synchronized void reset() {
            chunks.clear();
            flushedSize = 0;
            bufferPos = 0;
        }

        public String toString() {
            return String.format(Constants.startsWith(79, ""), Integer.toHexString(System.identityHashCode(this)), size());
        }

        /**
         * The full buffer is handed to a chunk without copying, so a fresh array must replace it.
         * Its size grows with half of flushedSize: with chunkSize 128, successive flushes give
         * buffers of 128, 128, 192 and 288 bytes.
         */
        private final void flushBuffer(final int minSize) {
            chunks.add(new ArrayByteString(buffer));
            flushedSize += buffer.length;
            int newSize = Math.max(chunkSize, Math.max(minSize, flushedSize >>> 1));
            buffer = new byte[newSize];
            bufferPos = 0;
        }

        /**
         * A partly filled buffer is copied at its exact length, so the chunk carries no unused
         * bytes and the buffer stays in use. A full buffer is handed over whole and replaced by
         * EMPTY_BYTES.
         */
        private final void flushAll() {
            if (bufferPos < buffer.length) {
                if (bufferPos > 0) {
                    byte[] bufferCopy = new byte[bufferPos];
                    System.arraycopy(buffer, 0, bufferCopy, 0, bufferPos);
                    chunks.add(new ArrayByteString(bufferCopy));
                }
            } else {
                chunks.add(new ArrayByteString(buffer));
                buffer = EMPTY_BYTES;
            }
            flushedSize += bufferPos;
            bufferPos = 0;
        }
    }

    public abstract boolean isValidUtf8();

    protected abstract int partialIsValidUtf8(int state, int offset, int length);

    public abstract ByteBuffer asReadOnlyByteBuffer();

    public abstract List<ByteBuffer> asByteBuffers();

    public abstract void copyToBuffer(final ByteBuffer byteBuffer);

    public abstract String toStringWithCharset(String charset) throws UnsupportedEncodingException;

    /**
     * An UnsupportedEncodingException is rethrown as an unchecked RuntimeException.
     */
    public String toStringUtf8() {
        try {
            return toStringWithCharset(Constants.startsWith(160, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(ConfigString.indexOf("", 2419), e);
        }
    }

    public abstract int hashCode();

    protected abstract int getCachedHash();

    /**
     * Writes through codedOutput land directly in buffer. build first calls checkNoSpaceLeft, so
     * exactly size bytes must be written, and the result wraps buffer without copying it.
     */
    static final class CodedBuilder {
        private final byte[] buffer;
        private final CodedOutputStream codedOutput;

        private CodedBuilder(int size) {
            buffer = new byte[size];
            codedOutput = CodedOutputStream.newInstance(buffer);
        }

        public ByteSequence build() {
            codedOutput.checkNoSpaceLeft();
            return new ArrayByteString(buffer);
        }

        public CodedOutputStream getCodedOutput() {
            return codedOutput;
        }
    }
}
