/*
 * Stand-in for the ad-measurement SDK's AnalyticsManager (an outside ad service that can't be had here).
 * It sends nothing anywhere: each call is recorded in `reported` so a caller can see what was asked.
 */
package jp.appAdForce.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnalyticsManager {
    /** What the SDK was asked to report, one entry per call: the member's name and its arguments. */
    public static final List<String> reported = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Each entry is the name followed by the argument list's text, so record("LtvManager.x", "",
     * "JPY") adds "LtvManager.x[, JPY]".
     */
    static void record(String name, Object... args) {
        reported.add(name + Arrays.asList(args));
    }

    public static void m(Context context) { record("m"); }

    public static void b(String name, Context context) { record("b", name); }

    public static void b(Context context, String category, int value) { record("b", category, value); }

    public static void j(Context context, String category, String action, String label, int value) {
        record("j", category, action, label, value);
    }

    public static void t(Context context, String category, String action, int timeInMs) {
        record("t", category, action, timeInMs);
    }

    public static void s(Context context, String screenName) { record("s", screenName); }

    public static void i(Context context, String a, String b, String c, String d, String e, String f) {
        record("i", a, b, c, d, e, f);
    }

    public static void w(Context context, String a, String b, String c, String d, String e, String f,
            double value, int count, String names) {
        record("w", a, b, c, d, e, f, value, count, names);
    }

    public static void e(Context context, String a, String b, String c, String d,
            double value, int count, String currency) {
        record("e", a, b, c, d, value, count, currency);
    }

    public static void e(Context context, String a, String b, String c, String d, String e,
            double value, int count, String method) {
        record("e", a, b, c, d, e, value, count, method);
    }

    public static void p(Context context, String a, String b, String c, String d, String e, String f,
            double value, int count) {
        record("p", a, b, c, d, e, f, value, count);
    }

    public static void p(Context context, String a, String b, String c, String d, String e,
            double value, int count) {
        record("p", a, b, c, d, e, value, count);
    }

    public static void q(Context context, String a, String b, String c, String d, double value, int count) {
        record("q", a, b, c, d, value, count);
    }
}
