/*
 * The base for mutable message classes that keep the bytes of fields they don't recognise in
 * unknownFields. Subclasses supply mergeFrom and name their immutable counterpart through
 * internalGetFieldAccessorTable. toSource serialises this message and parses it with that
 * counterpart's parser to make an immutable copy. For Java serialisation, writeReplace swaps the
 * object for an ExtensionSchema.SerializedForm.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The base of the generated mutable messages (ProtoWrapper, Details): they are read in place and
 * keep the fields they don't know.
 */
public abstract class MutableMessage<T extends MutableMessage<T>> extends AbstractMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as the shared empty sequence, and reset sets it back to that.
	 */
	protected ByteSequence unknownFields = ByteSequence.EMPTY;

	/** Copies the fields that are set in other into this message. */
	public abstract T mergeFrom(T other);

	@SuppressWarnings("unchecked")
	@Override
	public T reset() {
		// If checkMutable throws, the unknown fields are left untouched.
		checkMutable();
		unknownFields = ByteSequence.EMPTY;
		return (T) this;
	}

	/** The immutable counterpart's default instance; the generated class names it. */
	protected DataSet internalGetFieldAccessorTable() {
		// The base version throws, so toSource fails unless a subclass overrides this.
		throw new UnsupportedOperationException("No immutable counterpart.");
	}

	/** Loads the immutable counterpart's default instance by its class name. */
	protected static DataSet buildAccessorTable(String className) {
		return ExtensionSchema.loadDefaultInstance(className);
	}

	/** An immutable copy of this message. */
	@Override
	public DataSet toSource() {
		try {
			// A parse failure surfaces as an unchecked RuntimeException that carries the cause.
			return internalGetFieldAccessorTable().getParserForType().parsePartialFrom(toByteString());
		} catch (InvalidMessageException e) {
			throw new RuntimeException("Cannot copy the message.", e);
		}
	}

	/** Keeps a field that the message doesn't know; false when the tag ends a group. */
	protected boolean parseUnknownField(ByteStringInput input, CodedOutputStream unknownFieldsOutput,
			ExtensionRegistry extensionRegistry, int tag) throws IOException {
		// The extension registry is not consulted; the tag and the unknown-field output go
		// straight to skipField.
		return input.skipField(tag, unknownFieldsOutput);
	}

	protected Object writeReplace() throws ObjectStreamException {
		return new ExtensionSchema.SerializedForm(this);
	}
}
