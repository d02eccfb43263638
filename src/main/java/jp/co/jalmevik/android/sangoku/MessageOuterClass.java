/*
 * Defines TimedValue, a protocol-buffer-style message with an int64 timestamp (field 1) and a
 * nested DetailOuter.Detail (field 2), together with its Builder and PARSER. Parsing runs through
 * the private stream constructor, which reads tags until tag 0 or until parseUnknownField declines
 * one, and keeps unrecognised fields as raw bytes. Builder.buildPartial copies builder values and
 * presence bits into a new message. build also requires both fields to be present and the detail
 * to be ready. Presence lives in bitField0 (bit 1 for the timestamp, bit 2 for the detail), and
 * size, readiness and hash are memoized on the message.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class MessageOuterClass {
    /**
     * Does nothing, because this message declares no extensions.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static final class TimedValue extends ExtensionSchema implements TimedValueOrBuilder {
        /**
         * Used by Builder.buildPartial. The caches start at -1 (not computed), and the unknown
         * fields come from the builder.
         */
        private TimedValue(ExtensionSchema.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for DEFAULT_INSTANCE. Fields stay at Java defaults until the static block
         * calls initFields, and the unknown fields start empty.
         */
        private TimedValue(boolean noInit) {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSize = -1;
            this.unknownFields = ByteSequence.EMPTY;
        }

        public static TimedValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public TimedValue getSource() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Decodes the wire format straight into this message. A tag is fieldNumber*8 + wireType,
         * so 8 is field 1 as a varint and 18 is field 2 as a length-delimited message.
         */
        private TimedValue(ByteStringInput input, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
            this.memoizedIsInitialized = (byte) -1;
            this.memoizedSize = -1;
            // Defaults are set first, so any field absent from the input reads as 0 or the default
            // Detail.
            initFields();
            // Unrecognised fields are re-encoded into this buffer so that writeTo can emit them
            // again later.
            ByteSequence.OutputBuilder unknownFieldsBuilder = ByteSequence.newOutput();
            CodedOutputStream output = CodedOutputStream.newInstance(unknownFieldsBuilder);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 means the input is exhausted.
                            case 0:
                                done = true;
                                break;
                            case 8:
                                this.bitField0 |= 1;
                                this.timestamp = input.readInt64();
                                break;
                            case 18:
                                DetailOuter.Detail.DetailBuilder subBuilder = null;
                                // If a detail was already read from this same input, the new
                                // occurrence is merged into it rather than replacing it.
                                if ((this.bitField0 & 2) == 2) {
                                    subBuilder = this.detail.toBuilder();
                                }
                                this.detail = input.readMessage(DetailOuter.Detail.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.detail);
                                    this.detail = subBuilder.buildPartial();
                                }
                                this.bitField0 |= 2;
                                break;
                            default:
                                // Unknown tags are copied into output. A false return ends the
                                // loop in the same way as tag 0.
                                if (!parseUnknownField(input, output, extensionRegistry, tag)) {
                                    done = true;
                                    break;
                                } else {
                                    break;
                                }
                        }
                    } catch (InvalidMessageException e) {
                        // The partly filled message is attached so that Builder.mergeFrom can
                        // still keep the fields read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        // Plain I/O errors are wrapped so callers see a single exception type,
                        // which also carries the partial message.
                        throw new InvalidMessageException(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    // On any failure, the unknown-field bytes gathered so far are still stored and
                    // the message is made immutable before rethrowing. Flush errors are swallowed
                    // so the original exception is the one that propagates.
                    try {
                        output.flush();
                    } catch (IOException e3) {
                    } finally {
                        this.unknownFields = unknownFieldsBuilder.toByteString();
                    }
                    makeImmutable();
                    throw th;
                }
            }
            // This is the normal end of input and uses the same finalisation as the failure path.
            try {
                output.flush();
            } catch (IOException e4) {
            } finally {
                this.unknownFields = unknownFieldsBuilder.toByteString();
            }
            makeImmutable();
        }

        @Override
        protected BufferedDecoder internalGetFieldAccessorTable() {
            if (descriptor == null) {
                // Built on the first call and cached in the static descriptor field for later
                // calls.
                descriptor = buildAccessorTable(r_.startsWith(649, ""));
            }
            return descriptor;
        }

        @Override
        public Parser<TimedValue> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 1 means the timestamp was set and 2 means the detail was set. The has*
         * methods, writeTo, equals and hashCode test these bits, not the field values.
         */
        private int bitField0;
        public static final int TIMESTAMP_FIELD_NUMBER = 1;
        private long timestamp;
        public static final int DETAIL_FIELD_NUMBER = 2;
        private DetailOuter.Detail detail;
        private final ByteSequence unknownFields;
        /**
         * Holds -1 when unknown, 0 when not ready and 1 when ready, and is filled in by isReady.
         */
        private byte memoizedIsInitialized;
        /**
         * Holds -1 until getSerializedSize first runs. After that the stored total is returned
         * without recomputing.
         */
        private int memoizedSize;
        private static final long serialVersionUID = 0;

        @Override
        public boolean hasTimestamp() {
            return (this.bitField0 & 1) == 1;
        }

        @Override
        public long getTimestamp() {
            return this.timestamp;
        }

        @Override
        public boolean hasDetail() {
            return (this.bitField0 & 2) == 2;
        }

        @Override
        public DetailOuter.Detail getDetail() {
            return this.detail;
        }

        private void initFields() {
            this.timestamp = 0L;
            this.detail = DetailOuter.Detail.getDefaultInstance();
        }

        @Override
        public final boolean isReady() {
            // Both fields are required. A message that lacks either one, or whose detail is itself
            // not ready, reports false, and either answer is memoized.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!hasTimestamp()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasDetail()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!getDetail().isReady()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else {
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches this message's size before any bytes are written. Through
            // computeMessageSize it also computes the detail's size.
            getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                output.writeInt64(1, this.timestamp);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeMessage(2, this.detail);
            }
            // Unknown fields kept from parsing are written last, so a parse-then-write round trip
            // keeps fields this class does not model.
            output.writeUnknownFields(this.unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int i;
            // Example: with only the timestamp set, to 1, the size is computeInt64Size(1, 1) = 2
            // bytes (one tag byte and one value byte) plus unknownFields.size(). With neither
            // field set, it is just the unknown-field byte count.
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0 & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeInt64Size(1, this.timestamp);
            }
            if ((this.bitField0 & 2) == 2) {
                i = size2 + CodedOutputStream.computeMessageSize(2, this.detail);
            } else {
                i = size2;
            }
            int size3 = i + this.unknownFields.size();
            this.memoizedSize = size3;
            return size3;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parseFrom and parseDelimitedFrom overload delegates to PARSER with the same
         * arguments.
         */
        public static TimedValue parseFrom(ByteSequence data) throws InvalidMessageException {
            return PARSER.parseFrom(data);
        }

        public static TimedValue parseFrom(ByteSequence data, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TimedValue parseFrom(byte[] data) throws InvalidMessageException {
            return PARSER.parseFrom(data);
        }

        public static TimedValue parseFrom(byte[] data, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TimedValue parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static TimedValue parseFrom(InputStream input, ExtensionRegistry extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static TimedValue parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TimedValue parseDelimitedFrom(InputStream input, ExtensionRegistry extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TimedValue parseFrom(ByteStringInput input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static TimedValue parseFrom(ByteStringInput input, ExtensionRegistry extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            // Objects that are not TimedValue fall back to the superclass comparison.
            if (!(obj instanceof TimedValue)) {
                return super.equals(obj);
            }
            TimedValue other = (TimedValue) obj;
            // A field's value is compared only when it is present, so a timestamp explicitly set
            // to 0 is not equal to an unset one. The unknown-field bytes must also match.
            boolean result = hasTimestamp() == other.hasTimestamp();
            if (hasTimestamp()) {
                result = result && getTimestamp() == other.getTimestamp();
            }
            result = result && hasDetail() == other.hasDetail();
            if (hasDetail()) {
                result = result && getDetail().equals(other.getDetail());
            }
            return result && this.unknownFields.equals(other.unknownFields);
        }

        @Override
        public int hashCode() {
            // The value 0 means not yet computed, so a hash that genuinely comes out as 0 is
            // recomputed on every call.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Each present field mixes in its field number (times 37) and then its value (times
            // 53), so the same value in field 1 or field 2 hashes differently. Unknown fields are
            // folded in last with a factor of 29.
            int hash = TimedValue.class.hashCode() + 779;
            if (hasTimestamp()) {
                hash = (((hash * 37) + 1) * 53) + BytesUtil.hashLong(getTimestamp());
            }
            if (hasDetail()) {
                hash = (((hash * 37) + 2) * 53) + getDetail().hashCode();
            }
            this.memoizedHashCode = (hash * 29) + this.unknownFields.hashCode();
            return this.memoizedHashCode;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(TimedValue prototype) {
            // Merges the prototype into an empty builder, so only the prototype's present fields
            // and its unknown fields are copied.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * The mutable counterpart of TimedValue, using the same presence bits. Values set here
         * reach a message only through buildPartial or build.
         */
        public static final class Builder extends ExtensionSchema.Builder<TimedValue, Builder> implements TimedValueOrBuilder {
            private int bitField0;
            private long timestamp;
            private DetailOuter.Detail detail = DetailOuter.Detail.getDefaultInstance();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clear() {
                super.clear();
                this.timestamp = 0;
                // -2 has every bit set except bit 1, so this clears only the timestamp's presence.
                // The -3 two lines below likewise clears only the detail bit.
                this.bitField0 &= -2;
                this.detail = DetailOuter.Detail.getDefaultInstance();
                this.bitField0 &= -3;
                return this;
            }

            @Override
            public Builder clone() {
                // Copies the builder by building a partial message and merging it into a fresh
                // builder. As a result only present fields and unknown fields carry over.
                return create().mergeFrom(buildPartial());
            }

            @Override
            public TimedValue getSource() {
                return TimedValue.getDefaultInstance();
            }

            @Override
            public TimedValue build() {
                TimedValue result = buildPartial();
                if (result.isReady()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public TimedValue buildPartial() {
                TimedValue result = new TimedValue(this);
                // Values are copied even when their bit is clear, because the bits alone decide
                // presence in the result.
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 0 | 1;
                }
                result.timestamp = this.timestamp;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.detail = this.detail;
                result.bitField0 = to_bitField0_;
                return result;
            }

            @Override
            public Builder mergeFrom(TimedValue other) {
                // Merging the default instance would change nothing, so the method returns early.
                if (other == TimedValue.getDefaultInstance()) {
                    return this;
                }
                // The scalar timestamp overwrites the current one, the detail is combined through
                // mergeDetail, and the unknown-field bytes are appended after this builder's own.
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                if (other.hasDetail()) {
                    mergeDetail(other.getDetail());
                }
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isReady() {
                if (!hasTimestamp()) {
                    return false;
                }
                if (!hasDetail()) {
                    return false;
                }
                if (!getDetail().isReady()) {
                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom(ByteStringInput input, ExtensionRegistry extensionRegistry) throws IOException {
                // If the input is malformed, the partly read message is still merged before the
                // exception is rethrown. The builder therefore keeps every field read before the
                // failure.
                TimedValue parsedMessage = null;
                TimedValue parsedMessage2;
                try {
                    try {
                        parsedMessage2 = TimedValue.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidMessageException e) {
                        parsedMessage = (TimedValue) e.getUnfinishedMessage();
                        throw e;
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            @Override
            public boolean hasTimestamp() {
                return (this.bitField0 & 1) == 1;
            }

            @Override
            public long getTimestamp() {
                return this.timestamp;
            }

            public Builder setTimestamp(long value) {
                this.bitField0 |= 1;
                this.timestamp = value;
                return this;
            }

            public Builder clearTimestamp() {
                this.bitField0 &= -2;
                this.timestamp = 0;
                return this;
            }

            @Override
            public boolean hasDetail() {
                return (this.bitField0 & 2) == 2;
            }

            @Override
            public DetailOuter.Detail getDetail() {
                return this.detail;
            }

            public Builder setDetail(DetailOuter.Detail value) {
                // Null is rejected. Use clearDetail to unset the field instead.
                if (value == null) {
                    throw new NullPointerException();
                }
                this.detail = value;
                this.bitField0 |= 2;
                return this;
            }

            public Builder setDetail(DetailOuter.Detail.DetailBuilder builderForValue) {
                this.detail = builderForValue.build();
                this.bitField0 |= 2;
                return this;
            }

            public Builder mergeDetail(DetailOuter.Detail value) {
                // If no detail is set yet, or it is still the shared default, the given value is
                // taken as is. Otherwise the two are merged through a Detail builder.
                if ((this.bitField0 & 2) != 2 || this.detail == DetailOuter.Detail.getDefaultInstance()) {
                    this.detail = value;
                } else {
                    this.detail = DetailOuter.Detail.newBuilder(this.detail).mergeFrom(value).buildPartial();
                }
                this.bitField0 |= 2;
                return this;
            }

            public Builder clearDetail() {
                this.detail = DetailOuter.Detail.getDefaultInstance();
                this.bitField0 &= -3;
                return this;
            }
        }

        /**
         * The shared empty message returned by getDefaultInstance and getSource. The static block
         * below gives it a default detail, because the constructor used here does not call
         * initFields.
         */
        private static final TimedValue DEFAULT_INSTANCE = new TimedValue(true);

        static {
            DEFAULT_INSTANCE.initFields();
        }

        /**
         * Each parse creates a message through the stream constructor without the readiness check.
         * That check is left to build or to callers of isReady.
         */
        public static Parser<TimedValue> PARSER = new MessageParser<TimedValue>() {
            @Override
            public TimedValue parsePartialFrom(ByteStringInput input, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
                return new TimedValue(input, extensionRegistry);
            }
        };

        private static volatile BufferedDecoder descriptor = null;
    }

    /**
     * Read-only accessors shared by TimedValue and its Builder, so code can read either one the
     * same way.
     */
    public interface TimedValueOrBuilder extends StateProvider {
        DetailOuter.Detail getDetail();

        boolean hasDetail();

        long getTimestamp();

        boolean hasTimestamp();
    }
}
