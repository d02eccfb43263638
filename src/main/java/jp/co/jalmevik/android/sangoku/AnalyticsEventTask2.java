/*
 * Captures an activity and seven event arguments at construction so that the AnalyticsManager.e
 * call can run later, whenever this Runnable is run, with exactly those values.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsEventTask2 implements Runnable {

    private final Activity activity;
    private final String eventName;
    private final String eventType;
    private final String eventLabel;
    private final String eventParam;
    private final double amount;
    private final int quantity;
    private final String currency;
    /**
     * Every field is final, so the values passed here are the ones forwarded unchanged; amount
     * stays a double and quantity an int, in the same order as the call's arguments.
     */
    AnalyticsEventTask2(Activity activity, String eventName, String eventType, String eventLabel, String eventParam, double amount, int quantity, String currency) {
        this.activity = activity;
        this.eventName = eventName;
        this.eventType = eventType;
        this.eventLabel = eventLabel;
        this.eventParam = eventParam;
        this.amount = amount;
        this.quantity = quantity;
        this.currency = currency;
    }

    @Override
    public final void run() {
        AnalyticsManager.e(activity, eventName, eventType, eventLabel, eventParam, amount, quantity, currency);
    }
}
