/*
 * Null-tolerant string helpers; stringOf maps null to null instead of throwing.
 */
package jp.co.jalmevik.android.sangoku;

public final class StringUtil {
	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static String stringOf(Integer value) {
		return value == null ? null : value.toString();
	}

	public static String defaultIfNull(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}

	/**
	 * Unlike defaultIfNull, a zero-length value also falls back to defaultValue.
	 */
	public static String orDefault(String value, String defaultValue) {
		return isEmpty(value) ? defaultValue : value;
	}
}
