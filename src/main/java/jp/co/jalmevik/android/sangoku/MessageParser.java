package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;

public abstract class MessageParser<MessageType extends BaseMessage> implements Parser {

	private static final ExtensionRegistry emptyRegistry =
			ExtensionRegistry.getEmptyRegistry();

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
			throws ParseException {
		if (message != null && !message.isInitialized()) {
			throw newUninitializedException(message)
					.toAlert().withUnfinished(message);
		} else {
			return message;
		}
	}
	
	@Override
	abstract public Object parsePartial(
			ByteStringInput input, ExtensionRegistry extensionRegistry)
			throws ParseException;

	@Override
	public MessageType parsePartialFrom(ByteStringInput input)
			throws ParseException {
		return (MessageType) parsePartial(input, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(ByteStringInput input, ExtensionRegistry extensionRegistry)
			throws ParseException {
		return checkInitialized((MessageType) parsePartial(input, extensionRegistry));
	}

	@Override
	public MessageType parseFrom(ByteStringInput input)
			throws ParseException {
		return parsePartialFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(ByteSequence data,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		try {
			ByteStringInput input = data.newCodedInput();
			MessageType message = (MessageType) parsePartial(input, extensionRegistry);
			try {
				input.checkLastTagWas(0);
				return message;
			} catch (ParseException e) {
				throw e.withUnfinished(message);
			}
		} catch (ParseException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(Constants
					.startsWith(3, ""), e);
		}
	}

	@Override
	public MessageType parsePartialFrom(ByteSequence data)
			throws ParseException {
		return parsePartialFrom(data, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(ByteSequence data,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		return checkInitialized(parsePartialFrom(data, extensionRegistry));
	}

	@Override
	public MessageType parseFrom(ByteSequence data) throws ParseException {
		return parseFrom(data, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(
			byte[] data, int off, int len,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		try {
			ByteStringInput input = ByteStringInput.fromBytes(data, off, len);
			MessageType message = (MessageType) parsePartial(input, extensionRegistry);
			try {
				input.checkLastTagWas(0);
				return message;
			} catch (ParseException e) {
				throw e.withUnfinished(message);
			}
		} catch (ParseException e) {
			throw e;
		} catch (IOException e) {
			throw new RuntimeException(Constants
					.startsWith(54, ""), e);
		}
	}

	@Override
	public MessageType parsePartialFrom(
			byte[] data, int off, int len)
			throws ParseException {
		return parsePartialFrom(data, off, len, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(
			byte[] data,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		return parsePartialFrom(data, 0, data.length, extensionRegistry);
	}

	@Override
	public MessageType parsePartialFrom(byte[] data)
			throws ParseException {
		return parsePartialFrom(data, 0, data.length, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(byte[] data, int off, int len,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		return checkInitialized(parsePartialFrom(data, off, len, extensionRegistry));
	}

	@Override
	public MessageType parseFrom(byte[] data, int off, int len)
			throws ParseException {
		return parseFrom(data, off, len, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(byte[] data,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		return parseFrom(data, 0, data.length, extensionRegistry);
	}

	@Override
	public MessageType parseFrom(byte[] data)
			throws ParseException {
		return parseFrom(data, emptyRegistry);
	}

	@Override
	public MessageType parsePartialFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		ByteStringInput codedInput = ByteStringInput.fromStream(input);
		MessageType message = (MessageType) parsePartial(codedInput, extensionRegistry);
		try {
			codedInput.checkLastTagWas(0);
			return message;
		} catch (ParseException e) {
			throw e.withUnfinished(message);
		}
	}

	@Override
	public MessageType parsePartialFrom(InputStream input)
			throws ParseException {
		return parsePartialFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parseFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		return checkInitialized(parsePartialFrom(input, extensionRegistry));
	}

	@Override
	public MessageType parseFrom(InputStream input)
			throws ParseException {
		return parseFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parsePartialDelimitedFrom(
			InputStream input, ExtensionRegistry extensionRegistry)
			throws ParseException {
		int size;
		try {
			int firstByte = input.read();
			if (firstByte == -1) {
				return null;
			}
			size = ByteStringInput.readRawVarint32(firstByte, input);
		} catch (IOException e) {
			throw new ParseException(e.getMessage());
		}
		InputStream limitedInput =
				new AbstractMessage2.AbstractBuilder.LimitedInputStream(input, size);
		return parsePartialFrom(limitedInput, extensionRegistry);
	}

	@Override
	public MessageType parsePartialDelimitedFrom(InputStream input)
			throws ParseException {
		return parsePartialDelimitedFrom(input, emptyRegistry);
	}

	@Override
	public MessageType parseDelimitedFrom(InputStream input,
			ExtensionRegistry extensionRegistry)
			throws ParseException {
		return checkInitialized(
				parsePartialDelimitedFrom(input, extensionRegistry));
	}

	@Override
	public MessageType parseDelimitedFrom(InputStream input)
			throws ParseException {
		return parseDelimitedFrom(input, emptyRegistry);
	}
}
