/*
 * Implements every parse overload on top of one abstract method, parsePartialFrom(ByteStringInput,
 * ExtensionRegistry). Overloads without a registry pass a shared empty registry. Byte arrays,
 * ByteSequence and streams are wrapped in a ByteStringInput, and afterwards checkLastTagWas(0) is
 * enforced, with the partial message attached on failure. parseFrom variants add checkInitialized,
 * which throws when the result is not ready; parsePartial variants skip it. Delimited variants
 * read a varint length first and parse only that many bytes.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;

public abstract class MessageParser<MessageType extends DataSet> implements Parser<MessageType> {

	private static final ExtensionRegistry emptyRegistry =
			ExtensionRegistry.getEmptyRegistry();

	/**
	 * The exception comes from the message's own type when it is AbstractMessage2 or
	 * AbstractMessage. Otherwise a plain MessageListException wraps it.
	 */
	private final MessageListException newUninitializedException(
			MessageType message) {
		if (message instanceof AbstractMessage2){
			return ((AbstractMessage2)message)
					.newUninitializedMessageException();
		} else if (message instanceof AbstractMessage){
			return ((AbstractMessage)message).asException();
		} else {
			return new MessageListException(message);
		}
	}
	
	private final MessageType checkInitialized(MessageType message)
			throws InvalidMessageException {
		// A null message passes through. That lets parseDelimitedFrom return null at end of stream
		// instead of throwing.
		if (message != null && !message.isReady()) {
			throw newUninitializedException(message)
					.toAlert().setUnfinishedMessage(message);
		} else {
			return message;
		}
	}
	
	@Override
	abstract public MessageType parsePartialFrom(
			ByteStringInput input, ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	@Override
	public MessageType parsePartialFrom(ByteStringInput input)
			throws InvalidMessageException {
		return parsePartialFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(ByteStringInput input, ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		return checkInitialized(parsePartialFrom(input, extensionRegistry));
	}

	@Override
	public MessageType parseFrom(ByteStringInput input)
			throws InvalidMessageException {
		return parseFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(ByteSequence data,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		try {
			ByteStringInput input = data.newCodedInput();
			MessageType message = parsePartialFrom(input, extensionRegistry);
			try {
				// The last tag read must be 0. Otherwise the exception carries the message built
				// so far, so callers can inspect it.
				input.checkLastTagWas(0);
				return message;
			} catch (InvalidMessageException e) {
				throw e.setUnfinishedMessage(message);
			}
		} catch (InvalidMessageException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(Constants
					.startsWith(3, ""), e);
		}
	}

	@Override
	public MessageType parsePartialFrom(ByteSequence data)
			throws InvalidMessageException {
		return parsePartialFrom(data, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(ByteSequence data,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		return checkInitialized(parsePartialFrom(data, extensionRegistry));
	}

	@Override
	public MessageType parseFrom(ByteSequence data) throws InvalidMessageException {
		return parseFrom(data, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(
			byte[] data, int off, int len,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		try {
			ByteStringInput input = ByteStringInput.newInstance(data, off, len);
			MessageType message = parsePartialFrom(input, extensionRegistry);
			try {
				input.checkLastTagWas(0);
				return message;
			} catch (InvalidMessageException e) {
				throw e.setUnfinishedMessage(message);
			}
		} catch (InvalidMessageException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(Constants
					.startsWith(54, ""), e);
		}
	}

	@Override
	public MessageType parsePartialFrom(
			byte[] data, int off, int len)
			throws InvalidMessageException {
		return parsePartialFrom(data, off, len, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(
			byte[] data,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		// Covers the whole array, from offset 0 to data.length.
		return parsePartialFrom(data, 0, data.length, extensionRegistry);
	}

	@Override
	public MessageType parsePartialFrom(byte[] data)
			throws InvalidMessageException {
		return parsePartialFrom(data, 0, data.length, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(byte[] data, int off, int len,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		return checkInitialized(parsePartialFrom(data, off, len, extensionRegistry));
	}

	@Override
	public MessageType parseFrom(byte[] data, int off, int len)
			throws InvalidMessageException {
		return parseFrom(data, off, len, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(byte[] data,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		return parseFrom(data, 0, data.length, extensionRegistry);
	}

	@Override
	public MessageType parseFrom(byte[] data)
			throws InvalidMessageException {
		return parseFrom(data, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		// Unlike the array and ByteSequence forms, other IOExceptions are not caught here.
		ByteStringInput codedInput = ByteStringInput.newInstance(input);
		MessageType message = parsePartialFrom(codedInput, extensionRegistry);
		try {
			codedInput.checkLastTagWas(0);
			return message;
		} catch (InvalidMessageException e) {
			throw e.setUnfinishedMessage(message);
		}
	}

	@Override
	public MessageType parsePartialFrom(InputStream input)
			throws InvalidMessageException {
		return parsePartialFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		return checkInitialized(parsePartialFrom(input, extensionRegistry));
	}

	@Override
	public MessageType parseFrom(InputStream input)
			throws InvalidMessageException {
		return parseFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parsePartialDelimitedFrom(
			InputStream input, ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		int size;
		try {
			// -1 before any length byte means a clean end of stream, so null is returned instead
			// of an exception.
			int firstByte = input.read();
			if (firstByte == -1) {
				return null;
			}
			// Decoding continues from the byte already read. For example, a length of 300 takes
			// two bytes, the first with its high bit set.
			size = ByteStringInput.readRawVarint32(firstByte, input);
		} catch (IOException e) {
			// Only the message text of the IOException is kept.
			throw new InvalidMessageException(e.getMessage());
		}
		// The stream is wrapped with size as its limit, so the parse is bounded to this message's
		// bytes.
		InputStream limitedInput =
				new AbstractMessage2.AbstractBuilder.LimitedInputStream(input, size);
		return parsePartialFrom(limitedInput, extensionRegistry);
	}

	@Override
	public MessageType parsePartialDelimitedFrom(InputStream input)
			throws InvalidMessageException {
		return parsePartialDelimitedFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parseDelimitedFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws InvalidMessageException {
		return checkInitialized(
				parsePartialDelimitedFrom(input, extensionRegistry));
	}

	@Override
	public MessageType parseDelimitedFrom(InputStream input)
			throws InvalidMessageException {
		return parseDelimitedFrom(input, emptyRegistry);
	}
}
