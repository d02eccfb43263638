/*
 * Wraps CryptoUtil for Strings. Every exception becomes a logged error and a null result, so
 * callers must check for null.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.util.Base64;

import java.security.Key;

/**
 * CryptoUtilの文字列版: 平文はUTF-8、暗号文はBase64で受け渡す。失敗したときはnullを返す。
 */
public class CryptoUtils {
    public static String encrypt(String data, String secret, Key key, boolean useSecret) {
        try {
            byte[] enc = CryptoUtil.encrypt(data.getBytes("UTF-8"), secret, key, useSecret);
            // A null from CryptoUtil is passed through as null, without logging.
            return enc == null ? null : CryptoUtil.toBase64(enc);
        } catch (Exception e) {
            Logger.logError(CryptoUtils.class, String.valueOf(e));
            return null;
        }
    }

    public static String decrypt(String data, String secret, Key key, boolean useSecret) {
        try {
            // Text that is not valid Base64 throws inside the try, so it also ends up as null.
            byte[] dec = CryptoUtil.decrypt(Base64.decode(data, Base64.DEFAULT), secret, key, useSecret);
            return dec == null ? null : new String(dec, "UTF-8");
        } catch (Exception e) {
            Logger.logError(CryptoUtils.class, String.valueOf(e));
            return null;
        }
    }

    public static Key getKey(Context context) {
        return CryptoUtil.deriveKey(context);
    }
}
