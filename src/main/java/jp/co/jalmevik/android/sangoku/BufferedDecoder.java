/*
 * Declares objects that fill themselves from serialized bytes and can write themselves back out.
 * The input can be a whole byte array, an offset/length slice of one, a ByteBuffer, a
 * ByteSequence, a ByteStringInput or an InputStream, each with or without an ExtensionRegistry,
 * and every read method returns a boolean. Callers can also copy, clone or reset an instance, ask
 * its size, get a DataSet through getSource or toSource, and write it to a CodedOutputStream.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public abstract interface BufferedDecoder
  extends DataSet, Cloneable
{
  /**
   * Redeclaring clone as public with a BufferedDecoder return type lets callers use it without a
   * cast from Object.
   */
  public abstract BufferedDecoder clone();
  
  public abstract boolean readBuffer(ByteBuffer buffer);
  
  public abstract boolean readBufferFully(ByteBuffer buffer);
  
  public abstract boolean readBufferSafe(ByteBuffer buffer, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readBufferWith(ByteBuffer buffer, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readBytes(byte[] frame);
  
  public abstract boolean readBytesFully(byte[] frame);
  
  public abstract boolean readBytesUsing(byte[] frame, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readBytesWith(byte[] frame, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readFrame(ByteStringInput input);
  
  public abstract boolean readFrameUsing(ByteStringInput input, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readFrameWith(ByteStringInput input, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readHeader(ByteSequence frame);
  
  public abstract boolean readHeaderFully(ByteSequence frame);
  
  public abstract boolean readHeaderUsing(ByteSequence frame, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readHeaderWith(ByteSequence frame, ExtensionRegistry extensionRegistry);
  
  /**
   * off and len pick the region of frame to read, so callers pass a slice rather than copying the
   * array.
   */
  public abstract boolean readRange(byte[] frame, int off, int len);
  
  public abstract boolean readRangeWith(byte[] frame, int off, int len, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readSlice(byte[] frame, int off, int len, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readSpan(byte[] frame, int off, int len);
  
  public abstract boolean readStream(InputStream input);
  
  public abstract boolean readStreamChunk(InputStream input);
  
  public abstract boolean readStreamFully(InputStream input);
  
  public abstract boolean readStreamOnce(InputStream input);
  
  public abstract boolean readStreamOrFail(InputStream input, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readStreamSafe(InputStream input, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readStreamUsing(InputStream input, ExtensionRegistry extensionRegistry);
  
  public abstract boolean readStreamWithOptions(InputStream input, ExtensionRegistry extensionRegistry);
  
  public abstract BufferedDecoder reset();
  
  public abstract int size();
  
  public abstract BufferedDecoder copy();
  
  @Override
  public abstract DataSet getSource();
  
  public abstract DataSet toSource();
  
  /**
   * The only member that declares a checked exception, so callers must handle IOException from the
   * output stream.
   */
  public abstract void writeTo(CodedOutputStream output)
    throws IOException;
}
