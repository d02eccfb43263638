package jp.co.jalmevik.android.sangoku;

import java.io.InputStream;

public interface Parser<MessageType>  {
	MessageType parseFrom(ByteSequence data)
			throws ErrorDialog;

	MessageType parseFrom2(ByteSequence data)
			throws ErrorDialog;

	MessageType parseFrom(ByteSequence data,
												ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom2(ByteSequence data,
												 ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom(byte[] data)
			throws ErrorDialog;

	MessageType parseFrom2(byte[] data)
			throws ErrorDialog;

	MessageType parseFrom(byte[] data,
												ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom2(byte[] data,
												 ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom(byte[] data, int offset, int length)
			throws ErrorDialog;

	MessageType parseFrom2(byte[] data, int offset, int length)
			throws ErrorDialog;

	MessageType parseFrom(byte[] data, int offset, int length,
												ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom2(byte[] data, int offset, int length,
												 ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom(ByteStringInput input)
			throws ErrorDialog;

	MessageType parseFrom2(ByteStringInput input)
			throws ErrorDialog;

	MessageType parseFrom(ByteStringInput input,
												ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom2(ByteStringInput input,
												 ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom(InputStream input)
			throws ErrorDialog;

	MessageType parseFrom2(InputStream input)
			throws ErrorDialog;

	MessageType parseFrom(InputStream input,
												ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom2(InputStream input,
												 ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom3(InputStream input)
			throws ErrorDialog;

	MessageType parseFrom3(InputStream input,
												 ExtensionRegistry extensionRegistry)
			throws ErrorDialog;

	MessageType parseFrom4(InputStream input)
			throws ErrorDialog;

	MessageType parseFrom4(InputStream input,
												 ExtensionRegistry extensionRegistry)
			throws ErrorDialog;
}
