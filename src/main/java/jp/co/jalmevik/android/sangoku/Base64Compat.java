/*
 * Encodes and decodes Base64 behind this class's own flag bits. It uses android.util.Base64 on
 * FROYO and later and LegacyBase64 on older platforms. Flags combine with bitwise OR; for example
 * FLAG_NO_PADDING | FLAG_URL_SAFE = 3.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.Base64;

class Base64Compat {
  public static final int FLAG_DEFAULT = 0;
  public static final int FLAG_NO_PADDING = 1;
  public static final int FLAG_URL_SAFE = 2;
  
  public static String encode(byte[] input, int flags) {
    if (getSdkVersion() >= android.os.Build.VERSION_CODES.FROYO) {
      // NO_WRAP is always set, so the platform encoder never inserts line breaks. Flags 3 become
      // NO_WRAP | NO_PADDING | URL_SAFE.
      int androidFlags = Base64.NO_WRAP;
      if ((flags & FLAG_NO_PADDING) != 0) {
        androidFlags = androidFlags | Base64.NO_PADDING;
      }
      if ((flags & FLAG_URL_SAFE) != 0) {
        androidFlags = androidFlags | Base64.URL_SAFE;
      }
      return Base64.encodeToString(input, androidFlags);
    } else {
      if ((flags & FLAG_NO_PADDING) != 0) {
        // withoutPadding
        if ((flags & FLAG_URL_SAFE) != 0) {
          return LegacyBase64.encodeUrlSafe(input, false);
        } else {
          return LegacyBase64.encode(input, false);
        }
      } else {
        // withPadding
        if ((flags & FLAG_URL_SAFE) != 0) {
          return LegacyBase64.encodeUrlSafe(input, true);
        } else {
          return LegacyBase64.encode(input, true);
        }
      }
    }
  }

  public static byte[] decode(String encoded, int flags) {
    if (getSdkVersion() >= android.os.Build.VERSION_CODES.FROYO) {
      int androidFlags = Base64.NO_WRAP;
      if ((flags & FLAG_NO_PADDING) != 0) {
        androidFlags = androidFlags | Base64.NO_PADDING;
      }
      if ((flags & FLAG_URL_SAFE) != 0) {
        androidFlags = androidFlags | Base64.URL_SAFE;
      }
      return Base64.decode(encoded, androidFlags);
    } else {
      // On the legacy path the padding bit is not read when decoding; only FLAG_URL_SAFE picks the
      // decoder.
      if ((flags & FLAG_URL_SAFE) != 0) {
        return LegacyBase64.decodeUrlSafe(encoded);
      } else {
        return LegacyBase64.decode(encoded);
      }
    }
  }

  /**
   * Both encode and decode branch on this value.
   */
  static int getSdkVersion() {
    return android.os.Build.VERSION.SDK_INT;
  }
}
