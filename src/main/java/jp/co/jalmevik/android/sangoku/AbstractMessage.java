/*
 * Provides the shared writing and reading logic for message types whose subclasses supply only
 * getSerializedSize, writeTo(CodedOutputStream), readFrameWith and reset. Every output method
 * sizes its target from getSerializedSize and writes through writeWithSizeCheck into the
 * subclass's writeTo. Every read method wraps its source in a ByteStringInput and ends in
 * readFrameWith, and most of them report success only when the parse succeeded and no input bytes
 * remain. Fourteen of the read methods call reset first so that a reused instance starts empty.
 * The others read into whatever state the instance already holds. Builder, descriptor and clone
 * operations always throw UnsupportedOperationException.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Collection;

public abstract class AbstractMessage
		implements BufferedDecoder {
	
	/**
	 * Starts true. Once markNotMutable clears it, nothing in this class sets it back, so
	 * checkMutable throws IllegalStateException for the rest of the instance's life.
	 */
	private boolean mutable = true;
	
	protected void markNotMutable(){
		mutable = false;
	}
	
	/**
	 * Subclasses call this before changing state, so that a frozen instance rejects the change.
	 */
	protected void checkMutable(){
		if (!mutable){
			throw new IllegalStateException(ConfigString
					.indexOf("", 113));
		}
	}
	
	@Override
	public abstract int getSerializedSize();
	
	@Override
	public abstract boolean readFrameWith(
			ByteStringInput input, ExtensionRegistry extensionRegistry);
	
	@Override
	public abstract BufferedDecoder reset();
	
	@Override
	public abstract void writeTo(CodedOutputStream output) throws IOException;
	
	
	/**
	 * Returns false here; subclasses may override it.
	 */
	protected boolean isPartial(){
		return false;
	}
	
	
	
	/**
	 * -1 means no size has been stored yet. size() returns this field unchanged, so callers see -1
	 * until a subclass stores a computed size.
	 */
	protected int memoizedSize = -1;
	
	
	/* ========================
	 * unsupported operations
	 * ======================== */
	
	@Override
	public DataSet.Builder newBuilderForType() {
		// Each operation in this group throws rather than returning a value.
		throw new UnsupportedOperationException(Constants
				.startsWith(1785, ""));
	}
	
	@Override
	public DataSet.Builder toBuilder(){
		throw new UnsupportedOperationException(ConfigString
				.indexOf("", 146));
	}
	
	@Override
	public BufferedDecoder getDescriptor() {
		throw new UnsupportedOperationException(ConfigString
				.indexOf("", 6));
	}
	
	@Override
	public BufferedDecoder clone() {
		throw new UnsupportedOperationException(Constants
				.startsWith(1353, ""));
	}
	
	
	/* ================
	 * ByteString
	 * ================ */
	
	@Override
	public ByteSequence toByteString(){
		// The builder is pre-sized from getSerializedSize. An IOException is rethrown unchecked
		// because this method declares none.
		try {
			ByteSequence.CodedBuilder out =
					ByteSequence.newCodedBuilder(getSerializedSize());
			writeWithSizeCheck(out.getCodedOutput());
			return out.build();
		} catch (IOException e) {
			throw new RuntimeException(ConfigString
					.indexOf("", 2173), e);
		}
	}
	
	@Override
	public byte[] toByteArray() {
		try {
			// The array is exactly getSerializedSize bytes long. After writing, checkNoSpaceLeft
			// checks that writeTo filled it to the end.
			byte[] result = new byte[getSerializedSize()];
			CodedOutputStream output = CodedOutputStream.newInstance(result);
			writeWithSizeCheck(output);
			output.checkNoSpaceLeft();
			return result;
		} catch (IOException e) {
			throw new RuntimeException(ConfigString
					.indexOf("", -6), e);
		}
	}

	@Override
	public void writeTo(OutputStream output) throws IOException {
		// The buffer size only hints at how much to buffer. flush is needed so that buffered bytes
		// reach output; the stream itself is left open.
		CodedOutputStream codedOutput = CodedOutputStream
				.newInstance(output, CodedOutputStream
						.computePreferredBufferSize(getSerializedSize()));
		writeWithSizeCheck(codedOutput);
		codedOutput.flush();
	}
	

	@Override
	public void writeDelimitedTo(OutputStream output) throws IOException {
		// Length-delimited form: a varint holding the body size, then the body. For example, a
		// 300-byte body needs a 2-byte varint, since 300 is at least 128 and below 16384, so the
		// buffer hint is 302.
		int serialized = getSerializedSize();
		int bufferSize = CodedOutputStream.computeRawVarint32Size(serialized)
				+ serialized;
		CodedOutputStream codedOutput = CodedOutputStream.newInstance(
				output, CodedOutputStream.computePreferredBufferSize(bufferSize));
		codedOutput.writeRawVarint32(serialized);
		writeWithSizeCheck(codedOutput);
		codedOutput.flush();
	}
	
	
	/**
	 * Called by MessageParser to build the exception for a message that is not ready.
	 */
	final MessageListException asException(){
		return new MessageListException(this);
	}
	
	
	@Override
	public final int size(){
		return memoizedSize;
	}
	
	/**
	 * getSerializedSize is called only for its effect, and its result is discarded. Any size the
	 * subclass computes there is therefore in place before writeTo runs.
	 */
	public void writeWithSizeCheck(CodedOutputStream output) throws IOException {
		getSerializedSize();
		writeTo(output);
	}
	
	
	@Override
	public boolean readFrame(ByteStringInput input){
		// Uses the empty registry, so extensions are not resolved.
		return readFrameWith(input, ExtensionRegistry.getEmptyRegistry());
	}
	
	@Override
	public boolean readFrameUsing(ByteStringInput input, ExtensionRegistry extensionRegistry){
		return readFrameWith(input, extensionRegistry);
	}
	
	/**
	 * Gives false if bytes are left after a successful parse, even though the instance already
	 * holds the parsed fields.
	 */
	@Override
	public boolean readHeaderFully(ByteSequence frame){
		ByteStringInput inputSource = frame.newCodedInput();
		if (readFrame(inputSource)){
			if (inputSource.bytesRemaining() == 0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean readHeaderUsing(ByteSequence frame, ExtensionRegistry extensionRegistry){
		ByteStringInput inputSource = frame.newCodedInput();
		if (readFrameWith(inputSource, extensionRegistry)){
			if (inputSource.bytesRemaining() == 0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean readBytesFully(byte[] frame){
		return readSpan(frame, 0, frame.length);
	}
	
	@Override
	public boolean readSpan(byte[] frame, int off, int len){
		// Reads only the len bytes starting at off, not the whole array.
		ByteStringInput inputSource = ByteStringInput.newInstance(frame, off, len);
		if (readFrame(inputSource)){
			if (inputSource.bytesRemaining() == 0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean readBytesUsing(byte[] frame, ExtensionRegistry extensionRegistry){
		return readRangeWith(frame, 0, frame.length, extensionRegistry);
	}
	@Override
	public boolean readRangeWith(byte[] frame, int off, int len,
			ExtensionRegistry extensionRegistry){
		ByteStringInput inputSource = ByteStringInput.newInstance(frame, off, len);
		if (readFrameWith(inputSource, extensionRegistry)){
			if (inputSource.bytesRemaining() == 0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean readBuffer(ByteBuffer buffer){
		ByteStringInput inputSource = ByteStringInput.newInstance(buffer);
		if (readFrame(inputSource)){
			if (inputSource.bytesRemaining() == 0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean readBufferWith(ByteBuffer buffer, ExtensionRegistry extensionRegistry){
		ByteStringInput inputSource = ByteStringInput.newInstance(buffer);
		if (readFrameWith(inputSource, extensionRegistry)){
			if (inputSource.bytesRemaining() == 0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean readStream(InputStream input){
		// Same success rule as above, but the source is the whole stream.
		ByteStringInput inputSource = ByteStringInput.newInstance(input);
		if (readFrame(inputSource)){
			if (inputSource.bytesRemaining() == 0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean readStreamOrFail(InputStream input, ExtensionRegistry extensionRegistry){
		ByteStringInput inputSource = ByteStringInput.newInstance(input);
		if (readFrameWith(inputSource, extensionRegistry)){
			if (inputSource.bytesRemaining() == 0){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean readStreamFully(InputStream input){
		return readStreamSafe(input, ExtensionRegistry.getEmptyRegistry());
	}
	
	/**
	 * Reads one length-prefixed message. End of stream before the prefix gives false. Otherwise
	 * the varint size bounds a LimitedInputStream that readStreamOrFail parses. Any IOException
	 * also gives false. For example, a prefix of 5 means only the next 5 bytes are parsed.
	 */
	@Override
	public boolean readStreamSafe(InputStream input, ExtensionRegistry extensionRegistry){
		try {
			// The first byte is read alone so that an empty stream returns false before any varint
			// decoding starts.
			int sizeByte = input.read();
			if (sizeByte == -1){
				return false;
			}
			int size = ByteStringInput.readRawVarint32(sizeByte, input);
			AbstractMessage2.AbstractBuilder.LimitedInputStream limitedInput =
					new AbstractMessage2.AbstractBuilder.LimitedInputStream(input, size);
			return readStreamOrFail(limitedInput, extensionRegistry);
		} catch (IOException e){
			return false;
		}
	}
	
	/* fresh new in-place operations */
	
	public boolean readFrameFresh(ByteStringInput input){
		// The reset clears fields from an earlier read so that they don't mix with this one.
		this.reset();
		return readFrame(input);
	}
	
	public boolean readFrameFreshWith(ByteStringInput input, ExtensionRegistry extensionRegistry){
		this.reset();
		return readFrameWith(input, extensionRegistry);
	}
	
	@Override
	public boolean readHeader(ByteSequence frame){
		this.reset();
		return readHeaderFully(frame);
	}
	
	@Override
	public boolean readHeaderWith(ByteSequence frame, ExtensionRegistry extensionRegistry){
		this.reset();
		return readHeaderUsing(frame, extensionRegistry);
	}
	
	@Override
	public boolean readBytes(byte[] frame){
		this.reset();
		return readSpan(frame, 0, frame.length);
	}
	
	@Override
	public boolean readRange(byte[] frame, final int off, final int len){
		this.reset();
		return readSpan(frame, off, len);
	}
	
	@Override
	public boolean readBytesWith(byte[] frame, ExtensionRegistry extensionRegistry){
		this.reset();
		return readRangeWith(frame, 0, frame.length, extensionRegistry);
	}
	
	@Override
	public boolean readSlice(byte[] frame, final int off, final int len,
			ExtensionRegistry extensionRegistry){
		this.reset();
		return readRangeWith(frame, off, len, extensionRegistry);
	}
	
	@Override
	public boolean readBufferFully(ByteBuffer buffer){
		this.reset();
		return readBuffer(buffer);
	}
	
	@Override
	public boolean readBufferSafe(ByteBuffer buffer, ExtensionRegistry extensionRegistry){
		this.reset();
		return readBufferWith(buffer, extensionRegistry);
	}
	
	@Override
	public boolean readStreamOnce(InputStream input){
		this.reset();
		return readStream(input);
	}
	
	@Override
	public boolean readStreamUsing(InputStream input, ExtensionRegistry extensionRegistry){
		this.reset();
		return readStreamOrFail(input, extensionRegistry);
	}
	
	@Override
	public boolean readStreamChunk(InputStream input){
		this.reset();
		return readStreamFully(input);
	}
	
	@Override
	public boolean readStreamWithOptions(InputStream input, ExtensionRegistry extensionRegistry){
		this.reset();
		return readStreamSafe(input, extensionRegistry);
	}
	
	
	/**
	 * Each parse runs readFrameWith on prototype.copy() rather than on the prototype. If
	 * readFrameWith returns false, the partly filled copy is attached to the thrown
	 * InvalidMessageException.
	 */
	protected static <T extends BufferedDecoder> Parser<T> parser(final T prototype){
		return new MessageParser<T>(){
				@Override
				public T parsePartialFrom(
						ByteStringInput bufferedInputSource,
						ExtensionRegistry extensionRegistry) throws InvalidMessageException {
					final T message = (T) prototype.copy();
					if (message.readFrameWith(bufferedInputSource, extensionRegistry)){
						return message;
					} else {
						throw InvalidMessageException.parseFailed().setUnfinishedMessage(message);
					}
				}
		};
	}
	
	/**
	 * Delegates to AbstractMessage2.AbstractBuilder.addAllChecked.
	 */
	protected static <T> void addAll(
			final Iterable<T> values, final Collection<? super T> list) {
		AbstractMessage2.AbstractBuilder.addAllChecked(values, list);
	}
}
