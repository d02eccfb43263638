/*
 * Runnable that captures an activity and an order's currency, id, store name, total, tax and
 * shipping strings at construction. When run, it passes them unchanged to AnalyticsManager.i on
 * whatever thread runs it.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class FullDialogTask implements Runnable {

    private final Activity activity;
    private final String currency;
    private final String orderId;
    private final String storeName;
    private final String totalPrice;
    private final String totalTax;
    private final String shippingCost;
    FullDialogTask(Activity activity, String currency, String orderId, String storeName,
            String totalPrice, String totalTax, String shippingCost) {
        this.activity = activity;
        this.currency = currency;
        this.orderId = orderId;
        this.storeName = storeName;
        this.totalPrice = totalPrice;
        this.totalTax = totalTax;
        this.shippingCost = shippingCost;
    }

    @Override
    public final void run() {
        // Arguments keep the constructor's order; all but the activity are strings.
        AnalyticsManager.i(activity, currency, orderId, storeName, totalPrice, totalTax, shippingCost);
    }
}
