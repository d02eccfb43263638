/*
 * Runnable that holds an app id and an activity and, when run, passes them to AnalyticsManager.b
 * in that order, id first.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsLogTask implements Runnable {

    private final String appId;
    private final Activity activity;
    AnalyticsLogTask(String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        AnalyticsManager.b(appId, activity);
    }
}
