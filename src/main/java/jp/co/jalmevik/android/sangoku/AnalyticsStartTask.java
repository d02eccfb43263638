/*
 * Runnable that keeps an activity so AnalyticsManager.m can be called with it later, wherever the
 * task is run.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsStartTask implements Runnable {

    private final Activity activity;
    AnalyticsStartTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AnalyticsManager.m(activity);
    }
}
