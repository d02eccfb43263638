/*
 * Declares how a message type is read from encoded data. Each input form has a parseFrom and a
 * parsePartialFrom, both with and without an ExtensionRegistry, and InputStream input also has
 * delimited variants. Every method declares only InvalidMessageException, including those that
 * read streams.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.InputStream;

public interface Parser<MessageType>  {
	/**
	 * ByteSequence input, strict and partial.
	 */
	MessageType parseFrom(ByteSequence data)
			throws InvalidMessageException;

	MessageType parsePartialFrom(ByteSequence data)
			throws InvalidMessageException;

	MessageType parseFrom(ByteSequence data,
												ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	MessageType parsePartialFrom(ByteSequence data,
												 ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	/**
	 * Whole byte array input.
	 */
	MessageType parseFrom(byte[] data)
			throws InvalidMessageException;

	MessageType parsePartialFrom(byte[] data)
			throws InvalidMessageException;

	MessageType parseFrom(byte[] data,
												ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	MessageType parsePartialFrom(byte[] data,
												 ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	/**
	 * A slice of a byte array. The two ints are named offset and length here, whereas
	 * DataSet.Builder's range forms name them start and end.
	 */
	MessageType parseFrom(byte[] data, int offset, int length)
			throws InvalidMessageException;

	MessageType parsePartialFrom(byte[] data, int offset, int length)
			throws InvalidMessageException;

	MessageType parseFrom(byte[] data, int offset, int length,
												ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	MessageType parsePartialFrom(byte[] data, int offset, int length,
												 ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	/**
	 * ByteStringInput input, strict and partial.
	 */
	MessageType parseFrom(ByteStringInput input)
			throws InvalidMessageException;

	MessageType parsePartialFrom(ByteStringInput input)
			throws InvalidMessageException;

	MessageType parseFrom(ByteStringInput input,
												ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	MessageType parsePartialFrom(ByteStringInput input,
												 ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	/**
	 * InputStream input; unlike DataSet.Builder.mergeFrom, these declare no IOException.
	 */
	MessageType parseFrom(InputStream input)
			throws InvalidMessageException;

	MessageType parsePartialFrom(InputStream input)
			throws InvalidMessageException;

	MessageType parseFrom(InputStream input,
												ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	MessageType parsePartialFrom(InputStream input,
												 ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	/**
	 * Delimited forms exist only for InputStream, in strict and partial versions, each with or
	 * without a registry.
	 */
	MessageType parseDelimitedFrom(InputStream input)
			throws InvalidMessageException;

	MessageType parseDelimitedFrom(InputStream input,
												 ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;

	MessageType parsePartialDelimitedFrom(InputStream input)
			throws InvalidMessageException;

	MessageType parsePartialDelimitedFrom(InputStream input,
												 ExtensionRegistry extensionRegistry)
			throws InvalidMessageException;
}
