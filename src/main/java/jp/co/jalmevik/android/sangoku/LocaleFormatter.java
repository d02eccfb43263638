/*
 * Helpers for string parameter maps: a lowercase language tag, puts that skip nulls, parsing with
 * defaults, and splitting a URL query into key-value pairs. extractQuery yields the form that
 * parseQuery then splits.
 */
package jp.co.jalmevik.android.sangoku;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ヒットのパラメータ用の小さなユーティリティ。
 */
class LocaleFormatter {

    static String format(Locale locale) {
        // Locale.US gives "en-us"; lowercasing with Locale.ROOT keeps the result the same whatever
        // the device locale is.
        return locale.toLanguageTag().toLowerCase(Locale.ROOT);
    }

    static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    static void putDefault(Map<String, String> map, String key, String value) {
        // Keeps any entry already present, including one set earlier by put, and never stores
        // null.
        if (value != null && !map.containsKey(key)) {
            map.put(key, value);
        }
    }

    static boolean parseBoolean(String value, boolean defaultValue) {
        // Any non-null text other than "true" in any case gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    static double parseDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The query part of a URL (or the text itself when it has no '?'), or null when it holds no parameter. */
    static String extractQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        // indexOf gives -1 when there is no '?', so the +1 starts the substring at 0 and keeps the
        // whole text; "a?x=1" gives "x=1".
        String params = query.substring(query.indexOf('?') + 1);
        return params.indexOf('=') < 0 ? null : params;
    }

    static Map<String, String> parseQuery(String params) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : TextUtils.split(params, "&")) {
            int eq = pair.indexOf('=');
            // eq > 0 drops pairs with no '=' and pairs with an empty key such as "=v"; a later
            // duplicate key overwrites an earlier one, and values are not URL-decoded.
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}
