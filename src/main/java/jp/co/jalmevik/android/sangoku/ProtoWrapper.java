/*
 * Defines a two-field message: a 64-bit value as field 1 and a nested Details.Detail as field 2,
 * with a bit mask recording which of the two are set. It reads and writes the standard protobuf
 * wire format, keeps unknown fields as raw bytes, and compares, hashes and merges only fields
 * marked present. A shared default instance, frozen in the static block, backs getDefaultInstance,
 * getSource and PARSER, and every mutator calls checkMutable first.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * 値(フィールド1)とDetails(フィールド2)を持つメッセージの定義
 */
public final class ProtoWrapper {
	/**
	 * Empty: this message adds no extensions.
	 */
	public static void register(ExtensionRegistry registry) {}
	/**
	 * 値とDetailsを持つメッセージ<br>
	 */
	public static final class ProtoMessage
	extends MutableMessage<ProtoMessage>
	implements BufferedDecoder
	{
		public static final int DETAILS_FIELD_NUMBER = 2;
		public static final int VALUE_FIELD_NUMBER = 1;
		/** serialVersionUID */
		private static final long serialVersionUID = 0L;
		private static volatile DataSet descriptor = null;
		/**
		 * Built with the no-init constructor, then given default fields and frozen in the static
		 * block before PARSER is made from it.
		 */
		private static final ProtoWrapper.ProtoMessage defaultInstance = new ProtoWrapper.ProtoMessage(true);
		public static Parser<ProtoMessage> PARSER;
		private Details.Detail details;
		/** 設定済みフィールドのビット(1:値, 2:Details) */
		private int bitField;
		private long value_;

		static {
			defaultInstance.initFields();
			defaultInstance.markNotMutable();
			PARSER = parser(defaultInstance);
		}

		private ProtoMessage() {
			initFields();
		}

		/**
		 * Leaves details null until initFields runs; only the default instance uses this
		 * constructor, and the static block fills it.
		 */
		private ProtoMessage(boolean noInit) {}

		@Override
		public ProtoWrapper.ProtoMessage copy()
		{
			// Returns a new empty message rather than a field copy; clone then merges this one
			// into it.
			return new ProtoMessage();
		}

		public static ProtoWrapper.ProtoMessage create() {
			return new ProtoMessage();
		}

		private final void initFields() {
			this.details = Details.Detail.getDefaultInstance();
		}

		public static ProtoWrapper.ProtoMessage getDefaultInstance()
		{
			return defaultInstance;
		}

		@Override
		public final ProtoWrapper.ProtoMessage getSource()
		{
			return defaultInstance;
		}

		@Override
		public Parser<ProtoMessage> getParserForType() {
			return PARSER;
		}

		public boolean hasValue()
		{
			return (this.bitField & 1) == 1;
		}
		public long getValue()
		{
			return this.value_;
		}

		public ProtoWrapper.ProtoMessage setValue(long value)
		{
			checkMutable();
			this.bitField |= 1;
			this.value_ = value;
			return this;
		}

		public ProtoWrapper.ProtoMessage clearValue()
		{
			checkMutable();
			this.bitField &= ~1;
			this.value_ = 0L;
			return this;
		}

		/**
		 * Replaces the shared default Detail with a fresh one before any in-place change, so edits
		 * never reach the shared default.
		 */
		private final void ensureDetails() {
			if (this.details == Details.Detail.getDefaultInstance()) {
				this.details = Details.Detail.newInstance();
			}
		}

		public boolean hasDetails()
		{
			return (this.bitField & 2) == 2;
		}
		public Details.Detail getDetails()
		{
			return this.details;
		}
		/**
		 * Marks details as present even if the caller writes nothing into the returned object.
		 */
		public Details.Detail getDetailsBuilder()
		{
			checkMutable();
			ensureDetails();
			this.bitField |= 2;
			return this.details;
		}

		public ProtoWrapper.ProtoMessage setDetails(Details.Detail detail)
		{
			checkMutable();
			// Null is refused so that the present flag never points at null.
			if (detail == null) {
				throw new NullPointerException();
			}
			this.bitField |= 2;
			this.details = detail;
			return this;
		}

		public ProtoWrapper.ProtoMessage clearDetails()
		{
			checkMutable();
			this.bitField &= ~2;
			// The shared default Detail is never reset; any other Detail is reset in place, so a
			// caller still holding it sees it emptied.
			if (this.details != Details.Detail.getDefaultInstance()) {
				this.details.reset();
			}
			return this;
		}

		@Override
		public final boolean isReady()
		{
			// Ready only when both fields are present and the nested Detail reports ready itself.
			return (hasValue()) && (hasDetails()) && (getDetails().isReady());
		}

		@Override
		public ProtoWrapper.ProtoMessage clone()
		{
			return copy().mergeFrom(this);
		}

		@Override
		public ProtoWrapper.ProtoMessage mergeFrom(ProtoWrapper.ProtoMessage other)
		{
			// Merging a message into itself is refused before anything changes; merging in the
			// default instance does nothing.
			if (this == other) {
				throw new IllegalArgumentException(ConfigString.indexOf("", 9)); //$NON-NLS-1$
			}
			checkMutable();
			if (other == getDefaultInstance()) {
				return this;
			}
			if (other.hasValue()) {
				// Only fields present in other are copied: a present value overwrites, and details
				// merge into this message's own Detail.
				setValue(other.getValue());
			}
			if (other.hasDetails()) {
				ensureDetails();
				this.details.mergeFrom(other.getDetails());
				this.bitField |= 2;
			}
			// Unknown bytes are appended, so repeated merges add them up.
			this.unknownFields = this.unknownFields.concat(other.unknownFields);
			return this;
		}

		@Override
		public boolean readFrameWith(ByteStringInput input, ExtensionRegistry registry)
		{
			checkMutable();
			try {
				ByteSequence.OutputBuilder unknownOutput = ByteSequence.newOutput();
				CodedOutputStream unknownFieldsOutput = CodedOutputStream.newInstance(unknownOutput);
				boolean done = false;
				while (!done) {
					// A tag is field number * 8 + wire type: 8 is field 1 as a varint, 18 is field
					// 2 as length-delimited, and 0 marks the end of input.
					int tag = input.readTag();
					switch (tag)
					{
						case 0:
							done = true;
							break;
						case 8:
							this.bitField |= 1;
							this.value_ = input.readInt64();
							break;
						case 18:
							if (this.details == Details.Detail.getDefaultInstance()) {
								this.details = Details.Detail.newInstance();
							}
							this.bitField |= 2;
							// Reads into the existing Detail, so repeated field-2 entries merge
							// rather than replace.
							input.readMessage(this.details, registry);
							break;
						default:
							// 未知のフィールドを読み取れなければ終了する
							if (!parseUnknownField(input, unknownFieldsOutput, registry, tag)) {
								done = true;
							}
							break;
					}
				}
				unknownFieldsOutput.flush();
				// Unknown fields gathered during this read replace, not extend, any held before.
				this.unknownFields = unknownOutput.toByteString();
				return true;
			} catch (IOException e) {
			}
			// After an IOException the method returns false; fields set before it stay set and
			// unknownFields keeps its earlier value.
			return false;
		}

		@Override
		public void writeTo(CodedOutputStream output)
		throws IOException
		{
			int start = output.getTotalBytesWritten();
			if (hasValue()) {
				// Writes the fields in number order, value then details, then the saved unknown
				// bytes.
				output.writeInt64(1, this.value_);
			}
			if (hasDetails()) {
				output.writeMessage(2, this.details);
			}
			output.writeUnknownFields(this.unknownFields);
			int end = output.getTotalBytesWritten();
			// Compares the bytes written against size() and throws RuntimeException when the size
			// calculation and writeTo disagree.
			if (size() != end - start) {
				throw new RuntimeException(Constants.startsWith(-24, "")); //$NON-NLS-1$
			}
		}

		@Override
		public int getSerializedSize()
		{
			// Recomputes on every call and stores the result in memoizedSize; absent fields add 0
			// bytes.
			return this.memoizedSize = (hasValue() ? CodedOutputStream.computeInt64Size(1, this.value_) : 0) + (hasDetails() ? CodedOutputStream.computeMessageSize(2, this.details) : 0) + this.unknownFields.size();
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		@Override
		public ProtoWrapper.ProtoMessage reset()
		{
			checkMutable();
			super.reset();
			// Clears both presence bits; a non-default Detail is reset in place and kept, not
			// replaced by the default.
			this.value_ = 0L;
			this.bitField &= ~1;
			if (this.details != Details.Detail.getDefaultInstance()) {
				this.details.reset();
			}
			this.bitField &= ~2;
			return this;
		}

		@Override
		public boolean equals(Object obj)
		{
			boolean result;
			if (obj == this) {
				result = true;
			} else {
				if (!(obj instanceof ProtoWrapper.ProtoMessage)) {
					// Any other type falls back to the superclass's equality.
					result = super.equals(obj);
				} else {
					ProtoWrapper.ProtoMessage other = (ProtoWrapper.ProtoMessage)obj;
					// Values and details are compared only when present, and unknown bytes must
					// match too.
					result = hasValue() == other.hasValue();
					if (hasValue()) {
						result = result && getValue() == other.getValue();
					}
					result = (result) && (hasDetails() == other.hasDetails());
					if (hasDetails()) {
						result = result && getDetails().equals(other.getDetails());
					}
					result = result && this.unknownFields.equals(other.unknownFields);
				}
			}
			return result;
		}

		@Override
		public int hashCode()
		{
			// Field numbers 1 and 2 are mixed in before each present field's hash, so the same
			// content in different fields hashes differently.
			int hashCode = 41;
			if (hasValue()) {
				hashCode = hashCode * 37 + 1;
				hashCode = hashCode * 53 + BytesUtil.hashLong(getValue());
			}
			if (hasDetails()) {
				hashCode = hashCode * 37 + 2;
				hashCode = hashCode * 53 + getDetails().hashCode();
			}
			hashCode = hashCode * 29 + this.unknownFields.hashCode();
			return hashCode;
		}

		@Override
		protected DataSet internalGetFieldAccessorTable()
		{
			// Builds the accessor table on first use and keeps it in the volatile field for later
			// calls.
			if (descriptor == null) {
				descriptor = buildAccessorTable(ConfigString.indexOf("", 23)); //$NON-NLS-1$
			}
			return descriptor;
		}
	}
}
