/*
 * Declares a serializable message type together with its Builder. A message reports its serialized
 * size and writes itself as a ByteSequence, as a byte array, or to a CodedOutputStream or
 * OutputStream, including a delimited form; toBuilder and newBuilderForType hand back a Builder.
 * The Builder merges data from a ByteSequence, a whole or ranged byte array, a ByteStringInput or
 * an InputStream, each optionally with an ExtensionRegistry. It then produces a DataSet through
 * build or buildPartial.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DataSet extends StateProvider {

	Parser<? extends DataSet> getParserForType();

	int getSerializedSize();

	Builder newBuilderForType();

	BufferedDecoder getDescriptor();

	Builder toBuilder();

	ByteSequence toByteString();

	byte[] toByteArray();

	void writeTo(CodedOutputStream output) throws IOException;

	void writeTo(OutputStream output) throws IOException;

	void writeDelimitedTo(OutputStream output) throws IOException;

	/**
	 * Each mergeFrom returns a Builder, so merges can be chained before build. The byte-array
	 * range forms take start and end indices. ByteSequence and byte-array forms declare
	 * InvalidMessageException, while ByteStringInput and InputStream forms declare IOException.
	 */
	public interface Builder extends StateProvider, Cloneable {

		Builder mergeFrom(ByteSequence data, ExtensionRegistry extensionRegistry)
				throws InvalidMessageException;

		Builder mergeFrom(ByteSequence data)
				throws InvalidMessageException;

		Builder mergeFrom(byte[] data)
				throws InvalidMessageException;

		Builder mergeFrom(byte[] data,
											final ExtensionRegistry extensionRegistry)
				throws InvalidMessageException;

		Builder mergeFrom(byte[] data, int start, int end)
				throws InvalidMessageException;

		Builder mergeFrom(byte[] data, int start, int end,
											final ExtensionRegistry extensionRegistry)
				throws InvalidMessageException;

		Builder mergeFrom(ByteStringInput input)
				throws IOException;

		Builder mergeFrom(ByteStringInput input,
											final ExtensionRegistry extensionRegistry)
				throws IOException;

		Builder mergeFrom(InputStream input) throws IOException;

		Builder mergeFrom(InputStream input,
											final ExtensionRegistry extensionRegistry)
				throws IOException;

		boolean mergeDelimitedFrom(InputStream input)
				throws IOException;

		boolean mergeDelimitedFrom(InputStream input,
															 final ExtensionRegistry extensionRegistry)
				throws IOException;

		Builder clear();

		DataSet build();

		DataSet buildPartial();

		Builder clone();
	}
}
