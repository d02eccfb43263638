/*
 * The allowed setting keys; isSupported accepts only an exact, case-sensitive match against this
 * list.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Arrays;
import java.util.List;

/**
 * ContextOwnerに保存する設定のキー
 */
final class ConfigKeys {

    private static final List<String> KEYS = Arrays.asList(
            StringPool.indexOf("", 185)); // EventManager.readSessionToken

    static boolean isSupported(String key) {
        return KEYS.contains(key);
    }
}
