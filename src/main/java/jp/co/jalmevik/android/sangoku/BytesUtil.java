package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

/**
 * Helpers for encoding, hashing and comparing bytes, buffers and lists.
 */
public class BytesUtil {

  public static final byte[] EMPTY = new byte[0];
  public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.wrap(EMPTY);

  /**
   * Encodes the string with one charset and decodes the bytes with another.
   *
   * @param str The string to convert
   * @return The converted string.
   */
  public static String reencode(String str) {
    try {
      return new String(str.getBytes(ConfigString.indexOf("", 5)), Constants.startsWith(6, ""));
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(ConfigString.indexOf("", 6), e);
    }
  }

  /**
   * Converts a Java String to an encoded ByteSequence.
   */
  public static ByteSequence toByteString(String text) {
    try {
      return ByteSequence.copyOf(text.getBytes(ConfigString.indexOf("", 837)));
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(ConfigString.indexOf("", 59), e);
    }
  }

  public static byte[] toBytes(String text) {
    try {
      return text.getBytes(ConfigString.indexOf("", 165));
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(ConfigString.indexOf("", 1785), e);
    }
  }

  /**
   * Converts a Java String to a ByteBuffer of its encoded bytes.
   */
  public static ByteBuffer toByteBuffer(String text) {
    return ByteBuffer.wrap(toBytes(text));
  }

  @SuppressWarnings("cast")
  public static ByteBuffer copyBuffer(ByteBuffer buffer) {
    // Disregard position and mark of the original buffer.
    ByteBuffer result = buffer.duplicate();
    ((Buffer) result).clear();
    ByteBuffer copy = ByteBuffer.allocate(result.capacity());
    copy.put(result);
    ((Buffer) copy).clear();
    return copy;
  }

  /**
   * Checks if a byte string is valid Utf8.
   */
  public static boolean isValidUtf8(ByteSequence byteSequence) {
    return byteSequence.isValidUtf8();
  }

  /**
   * Checks if a byte array is valid Utf8.
   */
  public static boolean isUtf8(final byte[] bytes) {
    return Utf8Validator.isValidUtf8(bytes);
  }

  public static byte[] encodeBytes(String s) {
    try {
      return s.getBytes(Constants.startsWith(28, ""));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(Constants.startsWith(3355, ""), e);
    }
  }

  public static String decodeBytes(byte[] b) {
    try {
      return new String(b, Constants.startsWith(75, ""));
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(ConfigString.indexOf("", 1485), e);
    }
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////

  public static int hashLong(long n) {
    return (int) (n ^ (n >>> 32));
  }

  public static int hashBoolean(boolean b) {
    return b ? 1231 : 1237;
  }

  /**
   * Provides a hashCode for a hashable element.
   *
   * @param i the element
   * @return the hashcode for the element
   */
  public static int hashElement(Hashable i) {
    return i.computeHash();
  }

  /**
   * Provides a hashCode for a list of hashable elements.
   *
   * @param a the list of values
   * @return the hashcode for the list.
   */
  public static int hashList(List<? extends Hashable> a) {
    int n = 1;
    for (Hashable hc : a) {
      n = 31 * n + hashElement(hc);
    }
    return n;
  }

  /**
   * Checks the equality of two list of bytes
   *
   * @param a the first list
   * @param b the second list
   * @return true if these two bytes lists are consisted of equivalent byte arrays
   */
  public static boolean equalsBytesLists(List<byte[]> a, List<byte[]> b) {

    if (a.size() != b.size()) {
      return false;
    }

    for (int i = 0; i < a.size(); i++) {
      if (!Arrays.equals(a.get(i), b.get(i))) {
        return false;
      }
    }

    return true;
  }

  /**
   * Provides a hashCode for a list of byte arrays.
   *
   * @param a the list of values
   * @return the hashcode for the list.
   */
  public static int hashBytesList(List<byte[]> a) {
    int n = 1;
    for (byte[] hc : a) {
      n = 31 * n + hashBytes(hc);
    }
    return n;
  }

  /**
   * Provides a content based hashCode for type byte[].
   */
  public static int hashBytes(byte[] a) {
    return ArrayByteString.hashBytes(a);
  }

  /**
   * Checks the content equality of two ByteBuffers
   *
   * @param a the first buffer
   * @param b the second buffer
   * @return true if two buffers have equivalent content
   */
  public static boolean equalsBuffers(ByteBuffer a, ByteBuffer b) {
    if (a.capacity() != b.capacity()) {
      return false;
    }
    ByteBuffer a2 = a.duplicate();

    @SuppressWarnings("cast")
    Buffer t = ((Buffer) a2).clear();

    ByteBuffer b2 = b.duplicate();

    @SuppressWarnings("cast")
    Buffer t2 = ((Buffer) b2).clear();

    return t.equals(t2);
  }

  public static boolean equalsBufferLists(List<ByteBuffer> a, List<ByteBuffer> b) {

    if (a.size() != b.size()) {
      return false;
    }

    for (int i = 0; i < a.size(); i++) {
      if (!equalsBuffers(a.get(i), b.get(i))) {
        return false;
      }
    }

    return true;
  }

  public static int hashBufferList(List<ByteBuffer> a) {
    int n = 1;
    for (ByteBuffer hc : a) {
      n = 31 * n + hashBuffer(hc);
    }

    return n;
  }

  /**
   * Provides a content-based hashCode for ByteBuffer.
   */
  public static int hashBuffer(ByteBuffer mBuf) {
    int hash = 1;

    if (mBuf.hasArray()) {
      int hc = ArrayByteString.updateHash(
          mBuf.capacity(), mBuf.array(), mBuf.arrayOffset(), mBuf.capacity());
      hash = hc == 0 ? 1 : hc;
    } else {
      // Iterate through the buffer if it cannot be accessed as an array.
      // Read from a duplicate so the original buffer is not modified.
      byte[] tmp = new byte[mBuf.capacity() <= 4096 ? mBuf.capacity() : 4096];
      ByteBuffer mBufDupe = mBuf.duplicate();

      ((Buffer) mBufDupe).clear();

      // The hash starts from the capacity.
      hash = mBuf.capacity();
      int remain = mBuf.capacity();
      while (remain > 0) {
        int thisLen = remain > tmp.length ? tmp.length : remain;
        mBufDupe.get(tmp, 0, thisLen);
        hash = ArrayByteString.updateHash(hash, tmp, 0, thisLen);
        remain -= thisLen;
      }

      if (hash == 0) {
        hash = 1;
      }
    }

    return hash;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * An element that supplies its own hash.
   */
  public interface Hashable {

    int computeHash();
  }

  /**
   * A factory of a hashable element.
   */
  public interface ElementFactory<T extends Hashable> {

    T create(int num);
  }

  /**
   * Reads a buffer with an {@link ExtensionRegistry}, throwing if reading fails.
   */
  public static <T extends BufferedDecoder> T parseFrom(
      T message, ByteStringInput data, ExtensionRegistry extensionRegistry)
      throws IOException {
    if (message.readFrameWith(data, extensionRegistry)) {
      return message;
    } else {
      throw InvalidMessageException.parseFailed();
    }
  }

  /**
   * Reads the data into the message, throwing if reading fails.
   */
  public static <T extends BufferedDecoder> T checkParsed(T message, ByteStringInput data)
      throws IOException {
    if (message.readFrame(data)) {
      return message;
    } else {
      throw InvalidMessageException.parseFailed();
    }
  }

  /**
   * Reads the bytes into the message, throwing if reading fails.
   */
  public static <T extends BufferedDecoder> T checkParsedBytes(T message, byte[] data)
      throws IOException {
    if (message.readBytesFully(data)) {
      return message;
    } else {
      throw InvalidMessageException.parseFailed();
    }
  }

  static boolean isDeferred(DataSet message) {
    if (message instanceof AbstractMessage) {
      return ((AbstractMessage) message).isPartial();
    }

    return false;
  }
}
