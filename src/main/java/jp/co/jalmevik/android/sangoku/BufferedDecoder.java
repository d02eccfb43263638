package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public abstract interface BufferedDecoder
  extends DataSet, Cloneable
{
  public abstract BufferedDecoder clone();
  
  public abstract boolean readBuffer(ByteBuffer paramByteBuffer);
  
  public abstract boolean readBufferFully(ByteBuffer paramByteBuffer);
  
  public abstract boolean readBufferSafe(ByteBuffer paramByteBuffer, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readBufferWith(ByteBuffer paramByteBuffer, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readBytes(byte[] paramArrayOfByte);
  
  public abstract boolean readBytesFully(byte[] paramArrayOfByte);
  
  public abstract boolean readBytesUsing(byte[] paramArrayOfByte, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readBytesWith(byte[] paramArrayOfByte, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readFrame(ByteStringInput paramByteStringInput);
  
  public abstract boolean readFrameUsing(ByteStringInput paramByteStringInput, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readFrameWith(ByteStringInput paramByteStringInput, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readHeader(ByteSequence paramByteSequence);
  
  public abstract boolean readHeaderFully(ByteSequence paramByteSequence);
  
  public abstract boolean readHeaderUsing(ByteSequence paramByteSequence, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readHeaderWith(ByteSequence paramByteSequence, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readRange(byte[] paramArrayOfByte, int paramInt1, int paramInt2);
  
  public abstract boolean readRangeWith(byte[] paramArrayOfByte, int paramInt1, int paramInt2, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readSlice(byte[] paramArrayOfByte, int paramInt1, int paramInt2, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readSpan(byte[] paramArrayOfByte, int paramInt1, int paramInt2);
  
  public abstract boolean readStream(InputStream paramInputStream);
  
  public abstract boolean readStreamChunk(InputStream paramInputStream);
  
  public abstract boolean readStreamFully(InputStream paramInputStream);
  
  public abstract boolean readStreamOnce(InputStream paramInputStream);
  
  public abstract boolean readStreamOrFail(InputStream paramInputStream, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readStreamSafe(InputStream paramInputStream, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readStreamUsing(InputStream paramInputStream, ExtensionRegistry paramExtensionRegistry);
  
  public abstract boolean readStreamWithOptions(InputStream paramInputStream, ExtensionRegistry paramExtensionRegistry);
  
  public abstract BufferedDecoder reset();
  
  public abstract int size();
  
  public abstract BufferedDecoder copy();
  
  @Override
  public abstract DataSet getSource();
  
  public abstract DataSet toSource();
  
  public abstract void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException;
}
