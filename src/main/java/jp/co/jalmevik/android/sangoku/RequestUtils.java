/*
 * Static helpers for request data. stripKeyPrefix copies a map with shortened keys, and
 * buildHeader joins a request's payload, its elapsed time and its id into one string. urlEncode
 * encodes text in a configured charset.
 */
package jp.co.jalmevik.android.sangoku;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class RequestUtils {

    /**
     * Builds a new map and leaves the source unchanged. Entries with a null value are skipped, and
     * so are one-character keys, which become empty once shortened.
     */
    static Map<String, String> stripKeyPrefix(Map<String, String> src) {

        Map<String, String> results = new HashMap<String, String>();

        for (Iterator<Map.Entry<String, String>> iterator = src.entrySet().iterator(); iterator.hasNext();) {

            Map.Entry<String, String> entry = iterator.next();

            if (entry.getKey().startsWith("") && entry.getValue() != null) {

                // Drop the one-character prefix from the key
                String key = entry.getKey().substring(1);

                if (!TextUtils.isEmpty(key)) {

                    results.put(key, entry.getValue());
                }
            }
        }

        return results;
    }

    /**
     * The duration and its separator are added only when the start time is positive and not after
     * now. For example, start 100 and now 130 add 30, while start 0 or now 90 add nothing. The id
     * and its separator are always appended.
     */
    static String buildHeader(Request request, long now) {

        StringBuilder builder = new StringBuilder();

        builder.append(request.getPayload());

        if (request.getStartTime() > 0) {

            long duration = now - request.getStartTime();

            if (duration >= 0) {

                builder.append(Constants.startsWith(0x7c, ""));
                builder.append("").append(duration);
            }
        }

        builder.append(Constants.startsWith(3, ""));
        builder.append("").append(request.getId());

        return builder.toString();
    }

    /**
     * An unsupported charset is rethrown as an unchecked AssertionError carrying the input, so
     * callers need no try block.
     */
    static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, Constants.startsWith(0x887, ""));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(Constants.startsWith(0x6, "") + s);
        }
    }
}
