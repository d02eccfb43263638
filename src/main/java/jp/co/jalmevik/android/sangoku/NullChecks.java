/*
 * Null guards that throw with the given message: checkArgument raises IllegalArgumentException,
 * and requireNonNull raises NullPointerException or else returns the value unchanged.
 */
package jp.co.jalmevik.android.sangoku;

public final class NullChecks {
    public static void checkArgument(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static Object requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
