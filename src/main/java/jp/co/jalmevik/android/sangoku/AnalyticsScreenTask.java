/*
 * A Runnable that passes its stored activity and screen name to AnalyticsManager when run.
 * ActivityAnalytics.trackScreen posts it to the UI thread.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsScreenTask implements Runnable {

    private final Activity activity;
    private final String screenName;
    AnalyticsScreenTask(Activity activity, String screenName) {
        this.activity = activity;
        this.screenName = screenName;
    }

    @Override
    public final void run() {
        AnalyticsManager.s(activity, screenName);
    }
}
