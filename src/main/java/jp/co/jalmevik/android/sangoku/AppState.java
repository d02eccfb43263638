/*
 * Keeps one static Context, set by the constructor or setContext, and forwards event tracking and
 * ad display to a new AdManager built from that context on every call. The context must be set
 * before any of the static calls run.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import jp.appAdForce.android.AdManager;

public class AppState implements jp.co.dimage.android.e {


    public static Context context;

    public AppState(Context context) {
        AppState.context = context;
    }

    public static void trackEvent(String s) {
        AdManager adManager = new AdManager(context);
        adManager.a(s);
    }

    public static void showAd() {
        AdManager adManager = new AdManager(context);
        adManager.q();
    }

    public static void trackEventWithValue(String s, String val) {
        AdManager adManager = new AdManager(context);
        adManager.q(s, val);
    }

    public static void setContext(Context context) {
        AppState.context = context;
    }
}
