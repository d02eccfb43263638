/*
 * Static wrappers over android.util.Log. Each one turns the tag argument into a tag string and the
 * message into text that is never null, then writes at the matching priority.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.Log;

/**
 * ログ出力。tagにはオブジェクト、クラスまたは文字列を渡す。
 */
public final class Logger {
	private static String tagOf(Object tag) {
		if (tag instanceof String) {
			return (String) tag;
		}
		// A Class gives its own simple name, null gives Logger's simple name, and any other object
		// gives its runtime class's simple name.
		Class<?> clazz = tag instanceof Class ? (Class<?>) tag : tag == null ? Logger.class : tag.getClass();
		return clazz.getSimpleName();
	}

	public static void debug(Object tag, String message) {
		// String.valueOf turns a null message into the text "null" before it reaches Log.
		Log.d(tagOf(tag), String.valueOf(message));
	}

	public static void info(Object tag, String message) {
		Log.i(tagOf(tag), String.valueOf(message));
	}

	public static void warn(Object tag, String message) {
		Log.w(tagOf(tag), String.valueOf(message));
	}

	public static void error(Object tag, String message) {
		Log.e(tagOf(tag), String.valueOf(message));
	}

	public static void error(Object tag, String message, Throwable tr) {
		Log.e(tagOf(tag), String.valueOf(message), tr);
	}

	public static void log(Object tag, String message) {
		// log writes at verbose priority; logError below is error without a Throwable.
		Log.v(tagOf(tag), String.valueOf(message));
	}

	public static void logError(Object tag, String message) {
		error(tag, message);
	}
}
