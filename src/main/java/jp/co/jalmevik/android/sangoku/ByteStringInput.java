/*
 * Reads wire-format fields from a fixed byte array or from a stream. A stream is read into a
 * 4096-byte buffer that refill reloads. Positions are absolute: bufferStart plus bufferPos is the
 * number of bytes consumed from the whole input. currentLimit is an absolute end that readMessage
 * narrows for each nested message and restores afterwards. readTag returns 0 at that limit, which
 * is how message parsers stop; leaveMessage then requires that 0 to be the last tag. Nesting is
 * capped at 64 levels, and stream input is capped in size.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads the fields of a message, in the wire format, from bytes or a stream.
 */
public final class ByteStringInput {
    /**
     * Size of the buffer allocated for stream input; array input uses the caller's array directly.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * Maximum depth of nested messages and groups, counted together in recursionDepth.
     */
    private static final int RECURSION_LIMIT = 64;
    /**
     * 64 << 20 is 67,108,864 bytes. The limit is checked only in refill, so it applies only to
     * stream input.
     */
    private static final int SIZE_LIMIT = 64 << 20;

    /**
     * Null for array input, which makes refill report that there are no more bytes.
     */
    private final InputStream input;
    private byte[] buffer;
    private int bufferPos;
    private int bufferSize;
    /** The position in the whole input of buffer[0]. */
    private int bufferStart;
    /**
     * Integer.MAX_VALUE means no limit is pushed.
     */
    private int currentLimit = Integer.MAX_VALUE;
    /**
     * The tag most recently returned by readTag, 0 at an end. checkLastTagWas compares against it.
     */
    private int lastTag;
    private int recursionDepth;

    private ByteStringInput(byte[] buffer, int off, int len, InputStream input) {
        this.buffer = buffer;
        // bufferStart is set to -off so the absolute position starts at 0. With off 10, it is -10
        // + 10.
        this.bufferPos = off;
        // bufferSize is the end index in the array, not a count.
        this.bufferSize = off + len;
        this.bufferStart = -off;
        this.input = input;
    }

    public static ByteStringInput newInstance(byte[] buf, int off, int len) {
        return new ByteStringInput(buf, off, len, null);
    }

    public static ByteStringInput newInstance(InputStream input) {
        return new ByteStringInput(new byte[BUFFER_SIZE], 0, 0, input);
    }

    public static ByteStringInput newInstance(ByteBuffer buf) {
        if (buf.hasArray()) {
            // Array-backed buffers are read in place from arrayOffset plus position. The
            // ByteBuffer's own position is not advanced.
            return newInstance(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
        }
        // Otherwise the remaining bytes are copied through a duplicate, so the original buffer's
        // position stays unchanged.
        byte[] copy = new byte[buf.remaining()];
        buf.duplicate().get(copy);
        return newInstance(copy, 0, copy.length);
    }

    static ByteStringInput newInstance(ArrayByteString bytes) {
        // Reads the slice's shared backing array in place, from its offset for its size.
        return newInstance(bytes.bytes, bytes.offset(), bytes.size());
    }

    /** Reads a field tag, or returns 0 at the end of the input or of the current limit. */
    public int readTag() throws IOException {
        if (isAtEnd()) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        // The low three bits are the wire type and the rest is the field number. Tag 8 is field 1
        // with type 0, while tags 0 to 7 give field 0 and are rejected.
        if ((lastTag >>> 3) == 0) {
            throw InvalidMessageException.invalidTag();
        }
        return lastTag;
    }

    public void checkLastTagWas(int value) throws InvalidMessageException {
        if (lastTag != value) {
            throw InvalidMessageException.invalidEndTag();
        }
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    /** Reads a length-delimited message with the given parser. */
    public <T> T readMessage(Parser<T> parser, ExtensionRegistry extensionRegistry) throws IOException {
        int oldLimit = enterMessage();
        // Parsing stops at the pushed limit, where readTag returns 0. leaveMessage checks that 0
        // and restores the outer limit.
        T result = parser.parsePartialFrom(this, extensionRegistry);
        leaveMessage(oldLimit);
        return result;
    }

    /** Reads a length-delimited message into a mutable message. */
    public void readMessage(BufferedDecoder message, ExtensionRegistry extensionRegistry) throws IOException {
        int oldLimit = enterMessage();
        // false from readFrameWith is reported as a parse failure, and the limit is not restored.
        if (!message.readFrameWith(this, extensionRegistry)) {
            throw InvalidMessageException.parseFailed();
        }
        leaveMessage(oldLimit);
    }

    private int enterMessage() throws IOException {
        // The length is read before the depth check. pushLimit rejects a length that would pass
        // the enclosing limit, and the depth rises only after it succeeds.
        int length = readRawVarint32();
        if (recursionDepth >= RECURSION_LIMIT) {
            throw InvalidMessageException.recursionLimitExceeded();
        }
        int oldLimit = pushLimit(length);
        ++recursionDepth;
        return oldLimit;
    }

    private void leaveMessage(int oldLimit) throws InvalidMessageException {
        // Requires that the nested parse ended at its limit (tag 0), not on some other tag.
        checkLastTagWas(0);
        --recursionDepth;
        currentLimit = oldLimit;
    }

    /**
     * Reads the field that starts with the given tag and copies it to output.
     * Returns false if the tag ends a group.
     */
    public boolean skipField(int tag, CodedOutputStream output) throws IOException {
        // Each case copies the field with its tag, so the output keeps unknown fields.
        switch (tag & 7) {
            case 0:
                // The value is written back with writeRawVarint64, so all 64 bits are kept.
                long varint = readRawVarint64();
                output.writeRawVarint32(tag);
                output.writeRawVarint64(varint);
                return true;
            case 1:
                byte[] fixed64 = readRawBytes(8);
                output.writeRawVarint32(tag);
                output.writeRawBytes(fixed64);
                return true;
            case 2:
                // The length varint is written again from the copied array's length.
                byte[] bytes = readRawBytes(readRawVarint32());
                output.writeRawVarint32(tag);
                output.writeRawVarint32(bytes.length);
                output.writeRawBytes(bytes);
                return true;
            // A group start copies nested fields until skipField returns false on an end-group
            // tag, or until the input ends. For example, start tag 11 (field 1) expects end tag
            // (11 & ~7) | 4 = 12, which is checked and written here.
            case 3:
                output.writeRawVarint32(tag);
                if (++recursionDepth > RECURSION_LIMIT) {
                    throw InvalidMessageException.recursionLimitExceeded();
                }
                int next;
                do {
                    next = readTag();
                } while (next != 0 && skipField(next, output));
                --recursionDepth;
                int endTag = (tag & ~7) | 4;
                checkLastTagWas(endTag);
                output.writeRawVarint32(endTag);
                return true;
            case 4:
                // The end tag is not written here; the group case that started the group writes it
                // after checking it.
                return false;
            case 5:
                byte[] fixed32 = readRawBytes(4);
                output.writeRawVarint32(tag);
                output.writeRawBytes(fixed32);
                return true;
            default:
                throw InvalidMessageException.invalidWireType();
        }
    }

    /** A negative int32 is written as ten bytes: the high ones are dropped. */
    public int readRawVarint32() throws IOException {
        // Reads up to ten bytes through readRawVarint64. For example, -1 sent as ten 0xFF-style
        // bytes gives all ones, which casts to int -1.
        return (int) readRawVarint64();
    }

    /** Reads a varint whose first byte has already been read from input. */
    public static int readRawVarint32(int firstByte, InputStream input) throws IOException {
        if ((firstByte & 0x80) == 0) {
            return firstByte;
        }
        int result = firstByte & 0x7f;
        // Up to nine more bytes follow the first one, ten in all. Bits at shift 32 and above are
        // read but dropped, so any further bytes only need to end the varint.
        for (int shift = 7; shift < 70; shift += 7) {
            int b = input.read();
            if (b == -1) {
                throw InvalidMessageException.truncatedMessage();
            }
            if (shift < 32) {
                result |= (b & 0x7f) << shift;
            }
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw InvalidMessageException.malformedVarint();
    }

    public long readRawVarint64() throws IOException {
        long result = 0;
        // Seven bits per byte, low bits first; a byte that is non-negative as a signed byte ends
        // the varint. For example, 0xAC 0x02 gives 0x2C + (2 << 7) = 300. An eleventh byte is
        // never read; the varint is malformed instead.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return result;
            }
        }
        throw InvalidMessageException.malformedVarint();
    }

    public byte readRawByte() throws IOException {
        // Reaching the limit counts as truncation even if the buffer still holds bytes past it. A
        // refill is tried only when the buffer is used up.
        if (bufferStart + bufferPos == currentLimit || (bufferPos == bufferSize && !refill())) {
            throw InvalidMessageException.truncatedMessage();
        }
        return buffer[bufferPos++];
    }

    public byte[] readRawBytes(int size) throws IOException {
        if (size < 0) {
            throw InvalidMessageException.negativeSize();
        }
        // Size is checked against the bytes left before the limit before allocating. With no limit
        // this is Integer.MAX_VALUE minus the position.
        if (size > currentLimit - (bufferStart + bufferPos)) {
            throw InvalidMessageException.truncatedMessage();
        }
        byte[] bytes = new byte[size];
        int pos = 0;
        // Copies from the buffer in chunks and refills between them. For example, 6000 bytes from
        // a stream take what is buffered first and then refill for the rest.
        while (pos < size) {
            if (bufferPos == bufferSize && !refill()) {
                throw InvalidMessageException.truncatedMessage();
            }
            int n = Math.min(size - pos, bufferSize - bufferPos);
            System.arraycopy(buffer, bufferPos, bytes, pos, n);
            bufferPos += n;
            pos += n;
        }
        return bytes;
    }

    /** Limits reading to the next byteLimit bytes; returns the old limit. */
    public int pushLimit(int byteLimit) throws InvalidMessageException {
        if (byteLimit < 0) {
            throw InvalidMessageException.negativeSize();
        }
        // The new limit is absolute and may not pass the old one, so a nested message cannot
        // overrun its parent. For example, at position 100 with limit 120, pushing 30 gives 130
        // and fails. A negative newLimit means the sum overflowed int.
        int newLimit = bufferStart + bufferPos + byteLimit;
        int oldLimit = currentLimit;
        if (newLimit > oldLimit || newLimit < 0) {
            throw InvalidMessageException.truncatedMessage();
        }
        currentLimit = newLimit;
        return oldLimit;
    }

    /** The bytes left before the current limit, or (with no limit) in the buffer. */
    public int bytesRemaining() {
        if (currentLimit == Integer.MAX_VALUE) {
            // With no limit, only bytes already in the buffer count, not unread stream bytes.
            return bufferSize - bufferPos;
        }
        return currentLimit - (bufferStart + bufferPos);
    }

    /** True at the current limit or at the end of the input; the input ending before a limit is an error. */
    public boolean isAtEnd() throws IOException {
        if (bufferStart + bufferPos == currentLimit) {
            return true;
        }
        if (bufferPos == bufferSize && !refill()) {
            // Running out of input while a limit is set means the message was cut short.
            if (currentLimit != Integer.MAX_VALUE) {
                throw InvalidMessageException.truncatedMessage();
            }
            return true;
        }
        return false;
    }

    private boolean refill() throws IOException {
        if (input == null) {
            return false;
        }
        // bufferStart moves past the used buffer before the buffer is reset, so absolute positions
        // carry on across refills.
        bufferStart += bufferSize;
        bufferPos = 0;
        bufferSize = 0;
        int n = input.read(buffer, 0, buffer.length);
        if (n <= 0) {
            return false;
        }
        // The total bytes read, bufferStart plus n, is checked against SIZE_LIMIT.
        if (bufferStart + n > SIZE_LIMIT) {
            throw InvalidMessageException.sizeLimitExceeded();
        }
        bufferSize = n;
        return true;
    }
}
