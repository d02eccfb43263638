/*
 * Defers one AnalyticsManager.j call. The activity, category, action, label and value are captured
 * at construction and passed on unchanged when run executes.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsEventRunnable implements Runnable 
{
    private final Activity activity;
    private final String action;
    private final String category;
    private final String label;
    private final int value;

    AnalyticsEventRunnable(Activity activity, String category, String action, String label, int value) {
        this.activity = activity;
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    @Override
    public final void run() {
        // The arguments are passed in the order category, action, label and value, which differs
        // from the constructor's parameter order.
        AnalyticsManager.j(this.activity, this.category, this.action, this.label, this.value);
    }
}
