/*
 * Detail is a message with no declared fields. Every field read from input is kept as raw
 * unknown-field bytes, and those bytes alone drive merging, writing, size, equality and hashing.
 * The static block freezes the shared default instance before PARSER is built from it. Fresh
 * mutable instances come from newInstance.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;

/**
 * DetailOuter.Detail の可変版 (ProtoWrapper が使う)
 */
public final class Details {
	private Details() {}

	/**
	 * Details の本体。既知のフィールドはなく、読んだフィールドはすべて未知のフィールドとして保持する
	 */
	public static final class Detail extends MutableMessage<Detail> {
		private static final long serialVersionUID = 0L;
		private static final Detail defaultInstance = new Detail();
		public static final Parser<Detail> PARSER;

		static {
			// Freeze the default before building the parser, since the parser takes it as its
			// template.
			defaultInstance.markNotMutable();
			PARSER = parser(defaultInstance);
		}

		private Detail() {}

		public static Detail newInstance() {
			return new Detail();
		}

		public static Detail getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public Detail copy() {
			return new Detail();
		}

		@Override
		public Detail getSource() {
			return defaultInstance;
		}

		@Override
		public Parser<Detail> getParserForType() {
			return PARSER;
		}

		@Override
		public boolean isReady() {
			return true;
		}

		@Override
		public Detail mergeFrom(Detail other) {
			checkMutable();
			// Merging only appends other's bytes after this one's, so a field present in both is
			// written twice.
			this.unknownFields = this.unknownFields.concat(other.unknownFields);
			return this;
		}

		@Override
		public boolean readFrameWith(ByteStringInput input, ExtensionRegistry registry) {
			checkMutable();
			try {
				ByteSequence.OutputBuilder unknownOutput = ByteSequence.newOutput();
				CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownOutput);
				int tag;
				// Stops at tag 0, which readTag returns at end of input, or when parseUnknownField
				// returns false at an end-group tag. Each skipped field is copied into
				// unknownFieldsOutput.
				while ((tag = input.readTag()) != 0 && parseUnknownField(input, unknownFieldsOutput, registry, tag)) {
				}
				// Flush before taking the bytes, or output still held in the buffer would be
				// missing.
				unknownFieldsOutput.flush();
				this.unknownFields = this.unknownFields.concat(unknownOutput.toByteString());
				return true;
			} catch (IOException e) {
				// On a read error nothing from this frame is appended, because the concat runs
				// only after the loop completes.
				return false;
			}
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			output.writeUnknownFields(this.unknownFields);
		}

		@Override
		public int getSerializedSize() {
			// The size is exactly the unknown-field byte count, stored in memoizedSize as it is
			// returned.
			return this.memoizedSize = this.unknownFields.size();
		}

		@Override
		public boolean equals(Object other) {
			return other == this || (other instanceof Detail && this.unknownFields.equals(((Detail) other).unknownFields));
		}

		@Override
		public int hashCode() {
			return 41 * 29 + this.unknownFields.hashCode();
		}
	}
}
