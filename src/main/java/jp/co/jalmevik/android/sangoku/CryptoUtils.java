package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.security.Key;

/**
 * Placeholder so that UserIdStore compiles; [utilities] writes the real class.
 */
public class CryptoUtils {
    public static String encrypt(String data, String secret, Key key, boolean flag) {
        return null; // TODO [utilities]
    }

    public static String decrypt(String data, String secret, Key key, boolean flag) {
        return null; // TODO [utilities]
    }

    public static Key getKey(Context context) {
        return null; // TODO [utilities]
    }
}
