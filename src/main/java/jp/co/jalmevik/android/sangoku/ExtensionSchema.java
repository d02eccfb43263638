/*
 * Base for immutable messages that hand work to a mutable counterpart. getDescriptor copies the
 * counterpart's default instance and reads this message's bytes into it. Java serialization swaps
 * the message for a SerializedForm holding its class name and bytes. Both paths find a default
 * instance by reflection through a static getDefaultInstance method, so subclasses must provide
 * one. Builder keeps unknown-field bytes for subclasses, and ExtensionInfo pairs an extended
 * message with a field number.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The base of the generated immutable messages (MessageOuterClass, DetailOuter).
 */
public abstract class ExtensionSchema extends AbstractMessage2 implements Serializable {
    private static final long serialVersionUID = 1L;

    protected int memoizedHashCode = 0;

    protected ExtensionSchema() {
    }

    protected ExtensionSchema(Builder builder) {
    }

    /** The mutable counterpart's default instance; the generated class names it. */
    protected BufferedDecoder internalGetFieldAccessorTable() {
        // Subclasses that keep this default make getDescriptor throw.
        throw new UnsupportedOperationException("No mutable counterpart.");
    }

    /** A mutable copy of this message. */
    @Override
    public BufferedDecoder getDescriptor() {
        BufferedDecoder copy = internalGetFieldAccessorTable().copy();
        // The copy starts from the default instance; reading this message's full byte form fills
        // in its fields.
        copy.readHeaderFully(toByteString());
        return copy;
    }

    /** Loads the mutable counterpart's default instance by its class name. */
    protected static BufferedDecoder buildAccessorTable(String className) {
        // The cast sits outside loadDefaultInstance's try, so a default instance of the wrong type
        // surfaces as ClassCastException rather than the wrapped RuntimeException.
        return (BufferedDecoder) loadDefaultInstance(className);
    }

    static DataSet loadDefaultInstance(String className) {
        try {
            // The method is static, so invoke gets null as its target. A missing class or method,
            // an invocation failure or a failed cast all end up wrapped in one RuntimeException.
            return (DataSet) Class.forName(className).getMethod("getDefaultInstance").invoke(null);
        } catch (Exception e) {
            throw new RuntimeException("Cannot load the default instance of " + className, e);
        }
    }

    /** Keeps a field that the message doesn't know; false when the tag ends a group. */
    protected boolean parseUnknownField(ByteStringInput input, CodedOutputStream unknownFieldsOutput,
            ExtensionRegistry extensionRegistry, int tag) throws IOException {
        // skipField copies the skipped field's bytes into unknownFieldsOutput. Its false result at
        // an end-group tag tells the caller's read loop to stop.
        return input.skipField(tag, unknownFieldsOutput);
    }

    /** Called when parsing ends; these messages have nothing left to freeze. */
    protected void makeImmutable() {
    }

    protected Object writeReplace() throws ObjectStreamException {
        // Java serialization writes this proxy instead of the message's own fields.
        return new SerializedForm(this);
    }

    /** A message serialized as its class name and bytes. */
    static final class SerializedForm implements Serializable {
        private static final long serialVersionUID = 0L;
        private final String messageClassName;
        private final byte[] asBytes;

        SerializedForm(DataSet message) {
            messageClassName = message.getClass().getName();
            asBytes = message.toByteArray();
        }

        protected Object readResolve() throws ObjectStreamException {
            try {
                // Rebuilds the message from its bytes with the parser of the class named when it
                // was written. That class must still exist and expose getDefaultInstance.
                return loadDefaultInstance(messageClassName).getParserForType().parsePartialFrom(asBytes);
            } catch (InvalidMessageException e) {
                throw new RuntimeException("Cannot read the serialized message.", e);
            }
        }
    }

    public abstract static class Builder<MessageType extends ExtensionSchema, BuilderType extends Builder<MessageType, BuilderType>>
            extends AbstractMessage2.AbstractBuilder<BuilderType> {
        /**
         * Starts empty rather than null; setUnknownFields replaces the whole sequence instead of
         * appending to it.
         */
        private ByteSequence unknownFields = ByteSequence.EMPTY;

        protected Builder() {
        }

        @SuppressWarnings("unchecked")
        @Override
        public BuilderType clear() {
            unknownFields = ByteSequence.EMPTY;
            return (BuilderType) this;
        }

        public abstract BuilderType mergeFrom(MessageType message);

        @Override
        public abstract MessageType getSource();

        @Override
        public abstract MessageType build();

        @Override
        public abstract MessageType buildPartial();

        public final ByteSequence getUnknownFields() {
            return unknownFields;
        }

        @SuppressWarnings("unchecked")
        public final BuilderType setUnknownFields(ByteSequence unknownFields) {
            this.unknownFields = unknownFields;
            return (BuilderType) this;
        }
    }

    /** An extension field: the message it extends and its field number. */
    public static class ExtensionInfo<ContainingType extends DataSet, Type> {
        private final ContainingType containingType;
        private final int number;

        public ExtensionInfo(ContainingType containingType, int number) {
            this.containingType = containingType;
            this.number = number;
        }

        public ContainingType getContainingType() {
            return containingType;
        }

        public int getNumber() {
            return number;
        }
    }
}
