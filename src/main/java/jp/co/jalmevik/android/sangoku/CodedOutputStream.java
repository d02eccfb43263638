/*
 * Encodes varints, tagged fields and raw bytes into a buffer that ends at limit. In array mode the
 * caller's array is the buffer, and writing past its end throws. In stream mode the buffer goes to
 * the OutputStream each time it fills, and flush must be called at the end to send the rest. The
 * compute*Size methods return the exact counts that the matching write* methods produce, and
 * writeMessage needs that count for its length prefix.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the fields of a message, in the wire format, into an array or a stream.
 */
public final class CodedOutputStream {
    public static final int DEFAULT_BUFFER_SIZE = 4096;

    private final byte[] buffer;
    private final int limit;
    private int position;
    /**
     * Null in array mode; refreshBuffer, flush and checkNoSpaceLeft tell the two modes apart by
     * this null.
     */
    private final OutputStream output;
    private int totalBytesWritten;

    private CodedOutputStream(byte[] buffer, int offset, int length, OutputStream output) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
        this.output = output;
        // Starts at minus offset, so getTotalBytesWritten counts only the bytes written after
        // offset.
        this.totalBytesWritten = -offset;
    }

    /** Writes into the array; writing more than it holds fails. */
    public static CodedOutputStream newInstance(byte[] flatArray) {
        return new CodedOutputStream(flatArray, 0, flatArray.length, null);
    }

    public static CodedOutputStream newInstance(OutputStream output) {
        return newInstance(output, DEFAULT_BUFFER_SIZE);
    }

    public static CodedOutputStream newInstance(OutputStream output, int bufferSize) {
        return new CodedOutputStream(new byte[bufferSize], 0, bufferSize, output);
    }

    /** The buffer size worth using for a message of the given size. */
    public static int computePreferredBufferSize(int dataLength) {
        // Example: 100 gives 100, and 10000 gives 4096.
        return Math.min(dataLength, DEFAULT_BUFFER_SIZE);
    }

    public static int computeRawVarint32Size(int value) {
        // An int is sign-extended to long, so any negative value takes 10 bytes.
        return computeRawVarint64Size(value);
    }

    public static int computeRawVarint64Size(long value) {
        // Counts 7-bit groups: for 300, 300 & ~0x7F is nonzero once, and 300 >>> 7 = 2 fits, so
        // the size is 2.
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    public static int computeInt64Size(int fieldNumber, long value) {
        // The tag has wire type 0 (varint), and a negative value takes 10 bytes.
        return computeRawVarint32Size(fieldNumber << 3) + computeRawVarint64Size(value);
    }

    public static int computeMessageSize(int fieldNumber, DataSet value) {
        int size = value.getSerializedSize();
        // The tag here lacks writeMessage's wire-type bits, but for fieldNumber 1 or more those
        // low bits never change a varint's length, so the total matches what writeMessage writes.
        return computeRawVarint32Size(fieldNumber << 3) + computeRawVarint32Size(size) + size;
    }

    public void writeInt64(int fieldNumber, long value) throws IOException {
        writeRawVarint32(fieldNumber << 3);
        writeRawVarint64(value);
    }

    public void writeMessage(int fieldNumber, DataSet value) throws IOException {
        // Wire type 2 marks a length-delimited field, so getSerializedSize must equal the number
        // of bytes writeTo then writes.
        writeRawVarint32((fieldNumber << 3) | 2);
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    /** Writes unknown fields, kept as they were read. */
    public void writeUnknownFields(ByteSequence fields) throws IOException {
        writeRawBytes(fields.toByteArray());
    }

    public void writeRawVarint32(int value) throws IOException {
        writeRawVarint64(value);
    }

    public void writeRawVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            // Emits the low 7 bits with the continuation bit set, low group first, so 300 becomes
            // 0xAC then 0x02.
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    public void writeRawByte(int value) throws IOException {
        // The check runs before the write, so a full array throws only when one more byte is
        // actually needed.
        if (position == limit) {
            refreshBuffer();
        }
        buffer[position++] = (byte) value;
    }

    public void writeRawBytes(byte[] value) throws IOException {
        int offset = 0;
        int length = value.length;
        while (length > 0) {
            if (position == limit) {
                refreshBuffer();
            }
            // Copies as much as fits. Starting from an empty 4096-byte buffer in stream mode,
            // 10000 bytes go in chunks of 4096, 4096 and 1808.
            int n = Math.min(length, limit - position);
            System.arraycopy(value, offset, buffer, position, n);
            position += n;
            offset += n;
            length -= n;
        }
    }

    /** The bytes written so far. */
    public int getTotalBytesWritten() {
        // Adds the bytes still in the buffer to those already handed to the stream.
        return totalBytesWritten + position;
    }

    public void flush() throws IOException {
        // In array mode the bytes are already in place, so nothing happens. In stream mode this
        // writes the buffer but does not call output.flush().
        if (output != null) {
            refreshBuffer();
        }
    }

    /** Checks that a message written into an array filled it exactly. */
    public void checkNoSpaceLeft() {
        // Always throws in stream mode.
        if (output != null || position != limit) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    private void refreshBuffer() throws IOException {
        if (output == null) {
            throw new IOException("The array is too small for the message.");
        }
        // Writes only the filled part, then reuses the same array from zero.
        output.write(buffer, 0, position);
        totalBytesWritten += position;
        position = 0;
    }
}
