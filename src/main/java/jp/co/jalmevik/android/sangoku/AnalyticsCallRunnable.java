/*
 * Defers one AnalyticsManager.b call, passing the captured activity, label and value to it when
 * the runnable is run on whatever thread executes it.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsCallRunnable implements Runnable 
{
    private final Activity activity;
    private final int value;
    private final String label;

    AnalyticsCallRunnable(Activity activity, String label, int value) {
        this.activity = activity;
        this.label = label;
        this.value = value;
    }

    @Override
    public final void run() {
        AnalyticsManager.b(this.activity, this.label, this.value);
    }
}
