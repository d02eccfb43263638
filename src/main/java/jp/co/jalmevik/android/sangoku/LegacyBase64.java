package jp.co.jalmevik.android.sangoku;

import android.util.Base64;

// TODO [utilities]: placeholder so that Base64Compat (EncodeRule) compiles; LegacyBase64 belongs to [utilities].
// Base64Compat reaches it only below API 8; it hands on to android.util.Base64.
final class LegacyBase64 {
    private LegacyBase64() {
    }

    static String encode(byte[] input, boolean padding) {
        return Base64.encodeToString(input, Base64.NO_WRAP | (padding ? 0 : Base64.NO_PADDING));
    }

    static String encodeUrlSafe(byte[] input, boolean padding) {
        return Base64.encodeToString(input, Base64.NO_WRAP | Base64.URL_SAFE | (padding ? 0 : Base64.NO_PADDING));
    }

    static byte[] decode(String input) {
        return Base64.decode(input, Base64.DEFAULT);
    }

    static byte[] decodeUrlSafe(String input) {
        return Base64.decode(input, Base64.URL_SAFE);
    }
}
