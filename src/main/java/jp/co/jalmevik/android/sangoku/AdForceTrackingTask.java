/*
 * Wraps one call to AnalyticsManager.q as a Runnable. The constructor captures an activity, four
 * strings, an amount and a count, and run() passes them in constructor order.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AdForceTrackingTask implements Runnable {
    private final Activity activity;
    private final String  arg1;
    private final String  arg2;
    private final String  arg3;
    private final String  arg4;
    private final double  amount;
    private final int     count;

    AdForceTrackingTask(Activity activity, String arg1, String arg2, String arg3, String arg4, double amount, int count) {
        this.activity = activity;
        this.arg1     = arg1;
        this.arg2     = arg2;
        this.arg3     = arg3;
        this.arg4     = arg4;
        this.amount   = amount;
        this.count    = count;
    }

    @Override
    public final void run() {
        // Repeats the call with the same captured values on every run() and does no validation.
        AnalyticsManager.q(activity, arg1, arg2, arg3, arg4, amount, count);
    }
}
