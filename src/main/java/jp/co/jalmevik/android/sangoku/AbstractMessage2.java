/*
 * Base class for serializable messages. A subclass supplies getSerializedSize and
 * writeTo(CodedOutputStream), and every other output form here is built from those two calls: a
 * byte sequence, a byte array, a plain stream or a length-prefixed stream. The nested
 * AbstractBuilder does the same for input. A subclass supplies clone and
 * mergeFrom(ByteStringInput, ExtensionRegistry), and each overload wraps its source in a
 * ByteStringInput, delegates to that method, then requires the last tag read to be 0. For
 * in-memory sources, an IOException is rethrown unchecked, while InvalidMessageException passes
 * through unchanged.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

public abstract class AbstractMessage2 implements DataSet {

    protected int memoizedSize = 0;

    @Override
    public abstract int getSerializedSize();

    @Override
    public abstract void writeTo(final CodedOutputStream output) throws IOException;

    @Override
    public ByteSequence toByteString() {
        try {
            // The builder is sized from getSerializedSize before anything is written, so writeTo
            // is expected to fill exactly the space that size promised.
            final ByteSequence.CodedBuilder out = ByteSequence.newCodedBuilder(getSerializedSize());
            writeTo(out.getCodedOutput());
            return out.build();
        } catch (IOException e) {
            // The target is an in-memory builder rather than a real device, so an IOException is
            // turned into an unchecked exception that keeps the original as its cause.
            throw new RuntimeException(Constants.startsWith(36, ""), e);
        }
    }

    @Override
    public byte[] toByteArray() {
        try {
            // The array holds exactly getSerializedSize bytes, and checkNoSpaceLeft then reports a
            // writeTo that produced fewer bytes than promised. Any such mismatch surfaces as an
            // IOException, which is wrapped below.
            final byte[] result = new byte[getSerializedSize()];
            final CodedOutputStream output = CodedOutputStream.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
            return result;
        } catch (IOException e) {
            throw new RuntimeException(ConfigString.indexOf("", 34), e);
        }
    }

    @Override
    public void writeTo(OutputStream output) throws IOException {
        // CodedOutputStream buffers its output, so the flush after writeTo is required, or bytes
        // stay in memory. The caller's stream is flushed but never closed.
        final CodedOutputStream codedOutput = CodedOutputStream.newInstance(output,
                CodedOutputStream.computePreferredBufferSize(getSerializedSize()));
        writeTo(codedOutput);
        codedOutput.flush();
    }

    @Override
    public void writeDelimitedTo(OutputStream output) throws IOException {
        // The length-delimited form is a varint32 of the body size followed by the body, which
        // lets mergeDelimitedFrom find where one message ends. For example, a 300-byte body needs
        // a 2-byte varint, so the buffer is sized for 302 bytes.
        final int serialized = getSerializedSize();
        final CodedOutputStream codedOutput = CodedOutputStream.newInstance(output,
                CodedOutputStream.computePreferredBufferSize(CodedOutputStream.computeRawVarint32Size(serialized) + serialized));
        codedOutput.writeRawVarint32(serialized);
        writeTo(codedOutput);
        codedOutput.flush();
    }

    @Override
    public BufferedDecoder getDescriptor() {
        // This base has no descriptor, so only subclasses that override this method can return
        // one.
        throw new UnsupportedOperationException(Constants.startsWith(126, ""));
    }

    /**
     * BuilderType is the concrete builder class, so every mergeFrom overload can return this with
     * its own type for chaining, through the unchecked casts below.
     */
    public abstract static class AbstractBuilder<BuilderType extends AbstractBuilder>
            implements DataSet.Builder {
        @Override
        public abstract BuilderType clone();

        @Override
        public BuilderType mergeFrom(final ByteStringInput byteStringInput) throws IOException {
            return mergeFrom(byteStringInput, ExtensionRegistry.getEmptyRegistry());
        }

        @SuppressWarnings("unchecked")
        @Override
        public BuilderType mergeFrom(final ByteSequence message) throws InvalidMessageException {
            try {
                // Builds a coded input over the bytes, merges it fully, and then requires the last
                // tag read to be 0 before returning.
                final ByteStringInput input = message.newCodedInput();
                mergeFrom(input);
                input.checkLastTagWas(0);
                return (BuilderType) this;
            } catch (InvalidMessageException e) {
                // InvalidMessageException is caught first so it leaves with its declared type
                // instead of being wrapped by the broader IOException clause.
                throw e;
            } catch (IOException e) {
                throw new RuntimeException(Constants.startsWith(16, ""), e);
            }
        }

        @Override
        public abstract BuilderType mergeFrom(final ByteStringInput byteStringInput,
                final ExtensionRegistry extensionRegistry) throws IOException;

        @SuppressWarnings("unchecked")
        @Override
        public BuilderType mergeFrom(final ByteSequence data,
                final ExtensionRegistry extensionRegistry) throws InvalidMessageException {
            try {
                final ByteStringInput input = data.newCodedInput();
                mergeFrom(input, extensionRegistry);
                input.checkLastTagWas(0);
                return (BuilderType) this;
            } catch (InvalidMessageException e) {
                throw e;
            } catch (IOException e) {
                throw new RuntimeException(Constants.startsWith(2257, ""), e);
            }
        }

        @Override
        public BuilderType mergeFrom(final byte[] data) throws InvalidMessageException {
            // The whole array is used, from offset 0 to its full length. A null array throws
            // NullPointerException when its length is read.
            return mergeFrom(data, 0, data.length);
        }

        @SuppressWarnings("unchecked")
        @Override
        public BuilderType mergeFrom(final byte[] data, final int off, final int len)
                throws InvalidMessageException {
            try {
                final ByteStringInput input = ByteStringInput.newInstance(data, off, len);
                mergeFrom(input);
                input.checkLastTagWas(0);
                return (BuilderType) this;
            } catch (InvalidMessageException e) {
                throw e;
            } catch (IOException e) {
                throw new RuntimeException(ConfigString.indexOf("", 105), e);
            }
        }

        @Override
        public BuilderType mergeFrom(final byte[] data,
                final ExtensionRegistry extensionRegistry) throws InvalidMessageException {
            return mergeFrom(data, 0, data.length, extensionRegistry);
        }

        @SuppressWarnings("unchecked")
        @Override
        public BuilderType mergeFrom(final byte[] data, final int off, final int len,
                final ExtensionRegistry extensionRegistry) throws InvalidMessageException {
            try {
                final ByteStringInput input = ByteStringInput.newInstance(data, off, len);
                mergeFrom(input, extensionRegistry);
                input.checkLastTagWas(0);
                return (BuilderType) this;
            } catch (InvalidMessageException e) {
                throw e;
            } catch (IOException e) {
                throw new RuntimeException(Constants.startsWith(61, ""), e);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public BuilderType mergeFrom(final InputStream input) throws IOException {
            // Unlike the in-memory overloads, IOExceptions from a real stream go to the caller
            // unwrapped. The stream is not closed here.
            final ByteStringInput byteStringInput = ByteStringInput.newInstance(input);
            mergeFrom(byteStringInput);
            byteStringInput.checkLastTagWas(0);
            return (BuilderType) this;
        }

        /**
         * Caps how many bytes can be read or skipped from the wrapped stream. mergeDelimitedFrom
         * uses it so that a merge cannot consume bytes past the end of the current delimited
         * message.
         */
        static final class LimitedInputStream extends FilterInputStream {
            /**
             * Counts the bytes still allowed. Each successful read or skip lowers it, and it is
             * never raised again.
             */
            private int limit;

            LimitedInputStream(final InputStream in, final int limit) {
                super(in);
                this.limit = limit;
            }

            @Override
            public int available() throws IOException {
                // Reports no more than the remaining limit, so a caller that sizes its reads from
                // available stays inside the message.
                return Math.min(super.available(), limit);
            }

            @Override
            public int read() throws IOException {
                // Once the limit is used up, end of stream is reported even if the wrapped stream
                // still has data.
                if (limit <= 0) {
                    return -1;
                }
                final int result = super.read();
                // A -1 from the wrapped stream is passed on without touching the limit.
                if (result >= 0) {
                    --limit;
                }
                return result;
            }

            @Override
            public int read(final byte[] b, final int off, int len) throws IOException {
                if (limit <= 0) {
                    return -1;
                }
                // The request is clamped to the limit. For example, with limit 10 and len 64, only
                // 10 bytes are asked for, and a full read leaves limit at 0.
                len = Math.min(len, limit);
                final int result = super.read(b, off, len);
                if (result >= 0) {
                    limit -= result;
                }
                return result;
            }

            @Override
            public long skip(final long n) throws IOException {
                // Skips are clamped in the same way, so skipping can never move past the message
                // boundary either.
                final long result = super.skip(Math.min(n, limit));
                if (result >= 0) {
                    limit -= result;
                }
                return result;
            }
        }

        @Override
        public BuilderType mergeFrom(final InputStream input,
                final ExtensionRegistry extensionRegistry) throws IOException {
            final ByteStringInput byteStringInput = ByteStringInput.newInstance(input);
            mergeFrom(byteStringInput, extensionRegistry);
            byteStringInput.checkLastTagWas(0);
            return (BuilderType) this;
        }

        @Override
        public boolean mergeDelimitedFrom(final InputStream input,
                final ExtensionRegistry extensionRegistry) throws IOException {
            // The first byte is read separately so that a stream already at its end returns false.
            // Callers can therefore loop over back-to-back delimited messages until this reports
            // exhaustion.
            final int firstByte = input.read();
            if (firstByte == -1) {
                return false;
            }
            // Decodes the size varint, whose first byte was already consumed. For example, the
            // prefix bytes 0xAC 0x02 give 300, so the merge can read at most those 300 bytes and
            // the following data stays in input.
            final int size = ByteStringInput.readRawVarint32(firstByte, input);
            final InputStream limitedInput = new LimitedInputStream(input, size);
            mergeFrom(limitedInput, extensionRegistry);
            return true;
        }

        @Override
        public boolean mergeDelimitedFrom(final InputStream input) throws IOException {
            return mergeDelimitedFrom(input, ExtensionRegistry.getEmptyRegistry());
        }

        /**
         * Wraps the given message in a MessageListException. It is static so builder code can call
         * it without a message instance.
         */
        protected static MessageListException newUninitializedMessageException(DataSet message) {
            return new MessageListException(message);
        }

        /**
         * Copies values into list and throws NullPointerException on a null. A Collection is fully
         * scanned before addAll, so a null anywhere leaves list unchanged. A plain Iterable is
         * added element by element, so a null midway leaves the earlier elements already in list.
         */
        protected static <T> void addAllChecked(final Iterable<T> values,
                final Collection<? super T> list) {
            if (values instanceof ByteStringList) {
                // Unwrap
                checkNotNull(((ByteStringList) values).getRawList());
                list.addAll((Collection<T>) values);
            } else if (values instanceof Collection) {
                checkNotNull(values);
                list.addAll((Collection<T>) values);
            } else {
                for (final T value : values) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    list.add(value);
                }
            }
        }

        /**
         * Throws at the first null element. A null values argument also throws
         * NullPointerException, from the for-each.
         */
        private static void checkNotNull(Iterable<?> values) {
            for (Object value : values) {
                if (value == null) {
                    throw new NullPointerException();
                }
            }
        }
    }

    /**
     * Instance counterpart of the builder's static helper, wrapping this message.
     */
    final MessageListException newUninitializedMessageException() {
        return new MessageListException(this);
    }
}
