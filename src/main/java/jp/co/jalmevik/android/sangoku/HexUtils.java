/*
 * Converts byte arrays to uppercase hex text and parses even-length hex strings back into bytes.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Contains utility functions for going to and from hex string representations.
 */
class HexUtils {

  /**
   * Appends Integer.toHexString of each unsigned byte value and uppercases the whole result at the
   * end.
   */
  public static String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (byte b : bytes) {
      if ((b & 0xf0) == 0) {
        sb.append("");
      }
      sb.append(Integer.toHexString(b & 0xff));
    }
    return sb.toString().toUpperCase();
  }

  /**
   * Reads two characters per byte. For example, "1F" gives high 1 and low 15, so (1 << 4) + 15 =
   * 31.
   */
  public static byte[] fromHex(String s) {
    int length = s.length();
    // An odd length is rejected before any byte is decoded.
    if (length % 2 != 0) {
      throw new IllegalArgumentException(ConfigString.indexOf("", 3843));
    }
    byte[] bytes = new byte[length / 2];
    for (int i = 0; i < length; i += 2) {
      int high = Character.digit(s.charAt(i), 16);
      int low = Character.digit(s.charAt(i + 1), 16);
      // Character.digit returns -1 for a non-hex character, which rejects the whole string.
      if (high == -1 || low == -1) {
        throw new IllegalArgumentException(Constants.startsWith(4, ""));
      }
      bytes[i / 2] = (byte) ((high << 4) + low);
    }
    return bytes;
  }

}
