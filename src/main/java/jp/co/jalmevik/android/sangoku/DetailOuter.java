/*
 * Defines message classes for the wire format. Each message parses from ByteStringInput into an
 * immutable instance, writes itself back through CodedOutputStream, and is rebuilt or merged
 * through a builder. Detail keeps every field it reads as raw bytes and writes those bytes back as
 * they are. Result recognizes only field 1, which it parses as a Detail, and keeps every other
 * field raw. A builder's mergeFrom appends the other message's raw bytes after its own, so the
 * order of merges decides the order of the bytes.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;

/**
 * The config messages: Detail (the config; its fields are kept as they were read) and
 * Result (the config server's answer, holding a Detail in field 1).
 */
public final class DetailOuter {
    private DetailOuter() {
    }

    /**
     * Detail and Result declare no extensions, so there is nothing to register.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public enum Kind implements BytesUtil.Hashable {
        /**
         * Kind declares no constants, so forNumber always returns null.
         */
        ;
        private final int number;

        Kind(int number) {
            this.number = number;
        }

        @Override
        public int computeHash() {
            return number;
        }

        public static Kind forNumber(int number) {
            for (Kind value : values()) {
                if (value.number == number) {
                    return value;
                }
            }
            return null;
        }
    }

    public enum Mode implements BytesUtil.Hashable {
        /**
         * Like Kind, Mode has no constants, so forNumber always returns null.
         */
        ;
        private final int number;

        Mode(int number) {
            this.number = number;
        }

        @Override
        public int computeHash() {
            return number;
        }

        public static Mode forNumber(int number) {
            for (Mode value : values()) {
                if (value.number == number) {
                    return value;
                }
            }
            return null;
        }
    }

    public static final class Node {
        /**
         * Only a holder for NodeKind; the private constructor keeps it from being instantiated.
         */
        private Node() {
        }

        public enum NodeKind implements BytesUtil.Hashable {
            /**
             * No constants here either, so forNumber always returns null.
             */
            ;
            private final int number;

            NodeKind(int number) {
                this.number = number;
            }

            @Override
            public int computeHash() {
                return number;
            }

            public static NodeKind forNumber(int number) {
                for (NodeKind value : values()) {
                    if (value.number == number) {
                        return value;
                    }
                }
                return null;
            }
        }
    }

    public static final class Detail extends ExtensionSchema {
        private static final long serialVersionUID = 0L;
        /**
         * An empty Detail with a serialized size of zero; getSource returns it, and Result uses it
         * as its default data.
         */
        private static final Detail DEFAULT_INSTANCE = new Detail(ByteSequence.EMPTY);
        /**
         * Every parse goes through the reading constructor. On failure, the exception carries the
         * partly read Detail.
         */
        public static final Parser<Detail> PARSER = new MessageParser<Detail>() {
            @Override
            public Detail parsePartialFrom(ByteStringInput input, ExtensionRegistry extensionRegistry)
                    throws InvalidMessageException {
                return new Detail(input, extensionRegistry);
            }
        };

        /**
         * The whole content of a Detail. It is not final because the parsing constructor assigns
         * it in finally.
         */
        private ByteSequence unknownFields;

        private Detail(ByteSequence unknownFields) {
            this.unknownFields = unknownFields;
        }

        private Detail(ByteStringInput input, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
            // parseUnknownField is given this stream, and whatever it writes there becomes
            // unknownFields.
            ByteSequence.OutputBuilder unknownOutput = ByteSequence.newOutput();
            CodedOutputStream output = CodedOutputStream.newInstance(unknownOutput);
            try {
                int tag;
                // Reading stops at tag 0, which ends the input, or when parseUnknownField returns
                // false; the condition does all the work.
                while ((tag = input.readTag()) != 0 && parseUnknownField(input, output, extensionRegistry, tag)) {
                }
                // Moves the last buffered bytes, up to 4096, into unknownOutput before
                // toByteString. An exception skips this line, so the unfinished Detail may lack
                // those bytes.
                output.flush();
            } catch (InvalidMessageException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidMessageException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even the Detail attached to an exception
                // has its bytes set and can be merged.
                this.unknownFields = unknownOutput.toByteString();
                makeImmutable();
            }
        }

        public static Detail getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Detail getSource() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Detail> getParserForType() {
            return PARSER;
        }

        public static Detail parseFrom(InputStream input, ExtensionRegistry extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            output.writeUnknownFields(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            // Equals the number of bytes writeTo emits, which writeMessage uses as the length
            // prefix.
            return unknownFields.size();
        }

        @Override
        public boolean equals(Object obj) {
            // Two Details are equal exactly when their raw bytes are equal, so the same fields in
            // a different order make them unequal.
            return obj == this || (obj instanceof Detail && unknownFields.equals(((Detail) obj).unknownFields));
        }

        @Override
        public int hashCode() {
            // Mixes the class hash with the hash of the bytes, so equal Details hash alike.
            return (Detail.class.hashCode() + 779) * 29 + unknownFields.hashCode();
        }

        public static DetailBuilder newBuilder() {
            return new DetailBuilder();
        }

        public static DetailBuilder newBuilder(Detail prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public DetailBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public DetailBuilder toBuilder() {
            return newBuilder(this);
        }

        public static final class DetailBuilder extends ExtensionSchema.Builder<Detail, DetailBuilder> {
            private DetailBuilder() {
            }

            @Override
            public DetailBuilder clone() {
                // Copies by building, then merging the result into a fresh builder.
                return newBuilder().mergeFrom(buildPartial());
            }

            @Override
            public Detail getSource() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public Detail build() {
                // isReady is always true, so build never rejects and gives the same result as
                // buildPartial.
                return buildPartial();
            }

            @Override
            public Detail buildPartial() {
                return new Detail(getUnknownFields());
            }

            @Override
            public DetailBuilder mergeFrom(Detail other) {
                // Appends the other message's bytes after the current ones: merging A and then B
                // yields A's fields followed by B's.
                return setUnknownFields(getUnknownFields().concat(other.unknownFields));
            }

            @Override
            public DetailBuilder mergeFrom(ByteStringInput input, ExtensionRegistry extensionRegistry) throws IOException {
                try {
                    return mergeFrom(PARSER.parsePartialFrom(input, extensionRegistry));
                } catch (InvalidMessageException e) {
                    // Keeps the fields read before the failure in this builder, then rethrows.
                    if (e.getUnfinishedMessage() != null) {
                        mergeFrom((Detail) e.getUnfinishedMessage());
                    }
                    throw e;
                }
            }
        }
    }

    public static final class Result extends ExtensionSchema {
        private static final long serialVersionUID = 0L;
        public static final int DATA_FIELD_NUMBER = 1;
        /**
         * Default: bit 0 clear, an empty Detail and no unknown bytes.
         */
        private static final Result DEFAULT_INSTANCE = new Result(0, Detail.getDefaultInstance(), ByteSequence.EMPTY);
        public static final Parser<Result> PARSER = new MessageParser<Result>() {
            @Override
            public Result parsePartialFrom(ByteStringInput input, ExtensionRegistry extensionRegistry)
                    throws InvalidMessageException {
                return new Result(input, extensionRegistry);
            }
        };

        /**
         * Bit 0 records whether field 1 was present; data alone can't tell, because it defaults to
         * an empty Detail.
         */
        private int bitField0;
        private Detail data;
        private ByteSequence unknownFields;

        private Result(int bitField0, Detail data, ByteSequence unknownFields) {
            this.bitField0 = bitField0;
            this.data = data;
            this.unknownFields = unknownFields;
        }

        private Result(ByteStringInput input, ExtensionRegistry extensionRegistry) throws InvalidMessageException {
            this.data = Detail.getDefaultInstance();
            ByteSequence.OutputBuilder unknownOutput = ByteSequence.newOutput();
            CodedOutputStream output = CodedOutputStream.newInstance(unknownOutput);
            try {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    // Field 1 with wire type 2 gives tag 10. Field 1 with any other wire type goes
                    // to the unknown-field branch.
                    if (tag == (DATA_FIELD_NUMBER << 3 | 2)) {
                        Detail read = input.readMessage(Detail.PARSER, extensionRegistry);
                        // A repeated field 1 is merged, so its Detail bytes are appended after the
                        // earlier ones instead of replacing them.
                        this.data = hasData() ? Detail.newBuilder(this.data).mergeFrom(read).buildPartial() : read;
                        this.bitField0 |= 1;
                    } else if (!parseUnknownField(input, output, extensionRegistry, tag)) {
                        // A false return stops reading, and the fields read before it are kept.
                        break;
                    }
                }
                // Moves the buffered bytes into unknownOutput; as in Detail, an exception skips
                // this step.
                output.flush();
            } catch (InvalidMessageException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidMessageException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownOutput.toByteString();
                makeImmutable();
            }
        }

        public static Result getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Result getSource() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Result> getParserForType() {
            return PARSER;
        }

        public static Result parseFrom(InputStream input, ExtensionRegistry extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public boolean hasData() {
            // True once field 1 was read or set, even when its Detail is empty.
            return (bitField0 & 1) == 1;
        }

        public Detail getData() {
            return data;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (hasData()) {
                // Field 1 is written before the unknown fields, so a message read with field 1
                // after other fields comes out reordered.
                output.writeMessage(DATA_FIELD_NUMBER, data);
            }
            output.writeUnknownFields(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            // Example: data of 5 bytes gives 1 tag byte + 1 length byte + 5 = 7, plus the unknown
            // bytes.
            return (hasData() ? CodedOutputStream.computeMessageSize(DATA_FIELD_NUMBER, data) : 0) + unknownFields.size();
        }

        public static ResultBuilder newBuilder() {
            return new ResultBuilder();
        }

        public static ResultBuilder newBuilder(Result prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public ResultBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        public ResultBuilder toBuilder() {
            return newBuilder(this);
        }

        public static final class ResultBuilder extends ExtensionSchema.Builder<Result, ResultBuilder> {
            private int bitField0;
            private Detail data = Detail.getDefaultInstance();

            private ResultBuilder() {
            }

            @Override
            public ResultBuilder clear() {
                super.clear();
                bitField0 = 0;
                // Resets to the same empty Detail that a new builder holds, with bit 0 cleared.
                data = Detail.getDefaultInstance();
                return this;
            }

            @Override
            public ResultBuilder clone() {
                return newBuilder().mergeFrom(buildPartial());
            }

            @Override
            public Result getSource() {
                return DEFAULT_INSTANCE;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public Result build() {
                return buildPartial();
            }

            @Override
            public Result buildPartial() {
                return new Result(bitField0, data, getUnknownFields());
            }

            public ResultBuilder setData(Detail value) {
                // Rejects null because buildPartial and writeTo use data without a check.
                if (value == null) {
                    throw new NullPointerException();
                }
                data = value;
                bitField0 |= 1;
                return this;
            }

            @Override
            public ResultBuilder mergeFrom(Result other) {
                if (other.hasData()) {
                    // Merges into the existing data only when this builder already has some;
                    // otherwise it takes the other message's Detail as it is.
                    setData((bitField0 & 1) == 1 ? Detail.newBuilder(data).mergeFrom(other.data).buildPartial() : other.data);
                }
                return setUnknownFields(getUnknownFields().concat(other.unknownFields));
            }

            @Override
            public ResultBuilder mergeFrom(ByteStringInput input, ExtensionRegistry extensionRegistry) throws IOException {
                try {
                    return mergeFrom(PARSER.parsePartialFrom(input, extensionRegistry));
                } catch (InvalidMessageException e) {
                    if (e.getUnfinishedMessage() != null) {
                        // The same recovery as in Detail: keeps what was parsed, then rethrows.
                        mergeFrom((Result) e.getUnfinishedMessage());
                    }
                    throw e;
                }
            }
        }
    }
}
