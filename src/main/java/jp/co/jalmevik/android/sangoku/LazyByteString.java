/*
 * A rope node that presents two ByteSequence halves as one byte string without copying their
 * contents. concatenate is the only way to build one: it drops empty halves and copies joins under
 * 128 bytes into an ArrayByteString, so every node holds at least 128 bytes. Reads, copies,
 * writes, hashing and UTF-8 checking compare the index with leftLength and go into the left half,
 * the right half, or both, with the range split at the boundary. The stream, single-buffer and
 * string views flatten the whole rope through toByteArray first.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Two byte strings joined without copying (a rope). Short joins are copied into one array instead.
 */
class LazyByteString extends ByteSequence {
    private static final int COPY_LIMIT = 128;

    private final ByteSequence left;
    private final ByteSequence right;
    private final int leftLength;
    private final int totalLength;
    /**
     * One more than the larger getLeafCount of the two halves; it is returned as this node's
     * getLeafCount, so it counts levels of nesting rather than leaves.
     */
    private final int treeDepth;
    /**
     * Zero means not computed yet; hashCode never stores zero, so a cached value is always
     * nonzero.
     */
    private int hash = 0;

    private LazyByteString(ByteSequence left, ByteSequence right) {
        this.left = left;
        this.right = right;
        this.leftLength = left.size();
        this.totalLength = leftLength + right.size();
        this.treeDepth = Math.max(left.getLeafCount(), right.getLeafCount()) + 1;
    }

    static ByteSequence concatenate(ByteSequence left, ByteSequence right) {
        if (right.size() == 0) {
            return left;
        }
        if (left.size() == 0) {
            return right;
        }
        // For example, 50 + 70 = 120 bytes gives one flat 120-byte array, while 60 + 70 = 130
        // keeps both halves in a new node.
        if (left.size() + right.size() < COPY_LIMIT) {
            byte[] bytes = new byte[left.size() + right.size()];
            left.copyToInternal(bytes, 0, 0, left.size());
            right.copyToInternal(bytes, 0, left.size(), right.size());
            return new ArrayByteString(bytes);
        }
        return new LazyByteString(left, right);
    }

    @Override
    public int size() {
        return totalLength;
    }

    @Override
    public byte byteAt(int index) {
        if (index < 0 || index >= totalLength) {
            throw new ArrayIndexOutOfBoundsException("Index " + index + " outside " + totalLength);
        }
        return index < leftLength ? left.byteAt(index) : right.byteAt(index - leftLength);
    }

    @Override
    public ByteSequence substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > totalLength || endIndex < beginIndex) {
            throw new IndexOutOfBoundsException("Range " + beginIndex + ".." + endIndex + " outside " + totalLength);
        }
        if (beginIndex == endIndex) {
            return EMPTY;
        }
        if (beginIndex == 0 && endIndex == totalLength) {
            return this;
        }
        if (endIndex <= leftLength) {
            return left.substring(beginIndex, endIndex);
        }
        if (beginIndex >= leftLength) {
            return right.substring(beginIndex - leftLength, endIndex - leftLength);
        }
        // The range crosses the boundary, so the left half from beginIndex is joined to the right
        // half's head; with leftLength 100, the range 90..150 joins left[90..100) and
        // right[0..50). That join may copy both pieces if it is short.
        return concatenate(left.substringFrom(beginIndex), right.substring(0, endIndex - leftLength));
    }

    @Override
    protected int getLeafCount() {
        return treeDepth;
    }

    @Override
    protected boolean isBalanced() {
        // Holds when the two halves' getLeafCount values differ by at most one and both halves are
        // balanced in turn.
        return Math.abs(left.getLeafCount() - right.getLeafCount()) <= 1 && left.isBalanced() && right.isBalanced();
    }

    @Override
    protected void copyToInternal(byte[] target, int sourceOffset, int targetOffset, int numberToCopy) {
        // With leftLength 100, sourceOffset 90 and 20 bytes, leftPart is 10: left[90..100) goes to
        // targetOffset and right[0..10) goes right after it.
        if (sourceOffset + numberToCopy <= leftLength) {
            left.copyToInternal(target, sourceOffset, targetOffset, numberToCopy);
        } else if (sourceOffset >= leftLength) {
            right.copyToInternal(target, sourceOffset - leftLength, targetOffset, numberToCopy);
        } else {
            int leftPart = leftLength - sourceOffset;
            left.copyToInternal(target, sourceOffset, targetOffset, leftPart);
            right.copyToInternal(target, 0, targetOffset + leftPart, numberToCopy - leftPart);
        }
    }

    @Override
    void writeToInternal(OutputStream out, int sourceOffset, int numberToWrite) throws IOException {
        // The same three-way split as copyToInternal, writing the left part to the stream before
        // the right part.
        if (sourceOffset + numberToWrite <= leftLength) {
            left.writeToInternal(out, sourceOffset, numberToWrite);
        } else if (sourceOffset >= leftLength) {
            right.writeToInternal(out, sourceOffset - leftLength, numberToWrite);
        } else {
            int leftPart = leftLength - sourceOffset;
            left.writeToInternal(out, sourceOffset, leftPart);
            right.writeToInternal(out, 0, numberToWrite - leftPart);
        }
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        left.writeTo(out);
        right.writeTo(out);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ByteSequence)) {
            return false;
        }
        ByteSequence that = (ByteSequence) other;
        if (totalLength != that.size()) {
            return false;
        }
        int thisHash = getCachedHash();
        int thatHash = that.getCachedHash();
        // Different cached hashes prove the strings differ without flattening; a zero on either
        // side means not computed, so the check is skipped and the full byte comparison decides.
        if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
            return false;
        }
        return Arrays.equals(toByteArray(), that.toByteArray());
    }

    @Override
    public int hashCode() {
        int h = hash;
        if (h == 0) {
            // Starts from the length and carries the running value through the bytes; a result of
            // zero is turned into 1 so the cache can tell that it is set.
            h = partialHash(totalLength, 0, totalLength);
            if (h == 0) {
                h = 1;
            }
            hash = h;
        }
        return h;
    }

    @Override
    protected int getCachedHash() {
        return hash;
    }

    @Override
    protected int partialHash(int h, int offset, int length) {
        if (offset + length <= leftLength) {
            return left.partialHash(h, offset, length);
        } else if (offset >= leftLength) {
            return right.partialHash(h, offset - leftLength, length);
        }
        int leftPart = leftLength - offset;
        // The left part's hash is passed in as the starting value for the right part, so the
        // result equals hashing all the bytes in one pass.
        return right.partialHash(left.partialHash(h, offset, leftPart), 0, length - leftPart);
    }

    @Override
    public boolean isValidUtf8() {
        // The validation state is passed across the boundary in the same way, so a character split
        // between the halves is checked as one sequence; the rope is valid only if the walk ends
        // back in COMPLETE.
        return partialIsValidUtf8(Utf8Validator.COMPLETE, 0, totalLength) == Utf8Validator.COMPLETE;
    }

    @Override
    protected int partialIsValidUtf8(int state, int offset, int length) {
        if (offset + length <= leftLength) {
            return left.partialIsValidUtf8(state, offset, length);
        } else if (offset >= leftLength) {
            return right.partialIsValidUtf8(state, offset - leftLength, length);
        }
        int leftPart = leftLength - offset;
        return right.partialIsValidUtf8(left.partialIsValidUtf8(state, offset, leftPart), 0, length - leftPart);
    }

    @Override
    public InputStream newInput() {
        return new ByteArrayInputStream(toByteArray());
    }

    @Override
    public ByteStringInput newCodedInput() {
        byte[] bytes = toByteArray();
        return ByteStringInput.newInstance(bytes, 0, bytes.length);
    }

    @Override
    public ByteBuffer asReadOnlyByteBuffer() {
        return ByteBuffer.wrap(toByteArray()).asReadOnlyBuffer();
    }

    @Override
    public List<ByteBuffer> asByteBuffers() {
        // The left half's buffers come first, then the right's, so the list follows byte order.
        List<ByteBuffer> buffers = new ArrayList<ByteBuffer>(left.asByteBuffers());
        buffers.addAll(right.asByteBuffers());
        return buffers;
    }

    @Override
    public void copyToBuffer(ByteBuffer byteBuffer) {
        left.copyToBuffer(byteBuffer);
        right.copyToBuffer(byteBuffer);
    }

    @Override
    public String toStringWithCharset(String charset) throws UnsupportedEncodingException {
        return new String(toByteArray(), charset);
    }

    @Override
    public ByteIterator iterator() {
        return new ByteIterator() {
            private int position = 0;

            @Override
            public boolean hasNext() {
                return position < totalLength;
            }

            @Override
            public Byte next() {
                return nextByte();
            }

            @Override
            public byte nextByte() {
                if (position >= totalLength) {
                    throw new NoSuchElementException();
                }
                // Each step calls byteAt, which starts again from the root, so a full pass costs
                // one tree walk per byte.
                return byteAt(position++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
