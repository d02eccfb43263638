/*
 * Thin wrappers over java.util.Base64 that produce and read standard and URL-safe Base64 without
 * line breaks; the padding flag sets whether trailing '=' characters are written. The decoders
 * throw IllegalArgumentException on malformed input.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Base64;

/**
 * android.util.Base64のない端末向けのBase64 (改行なし)
 */
class LegacyBase64 {
  public static String encode(byte[] input, boolean padding) {
    Base64.Encoder encoder = Base64.getEncoder();
    return (padding ? encoder : encoder.withoutPadding()).encodeToString(input);
  }

  public static String encodeUrlSafe(byte[] input, boolean padding) {
    Base64.Encoder encoder = Base64.getUrlEncoder();
    return (padding ? encoder : encoder.withoutPadding()).encodeToString(input);
  }

  public static byte[] decode(String encoded) {
    return Base64.getDecoder().decode(encoded);
  }

  public static byte[] decodeUrlSafe(String encoded) {
    return Base64.getUrlDecoder().decode(encoded);
  }
}
