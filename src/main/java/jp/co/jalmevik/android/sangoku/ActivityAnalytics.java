/*
 * Static analytics entry points. Each method wraps its arguments, unchanged and in the same order,
 * in a task object and hands it to the activity's runOnUiThread. The task therefore runs on the UI
 * thread: at once if the caller is already there, otherwise later. No state is kept between calls.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

public final class ActivityAnalytics implements jp.co.dimage.android.e {
    public static void trackTimed(Activity activity, String category,
            String action, int timeInMs) {
        // runOnUiThread returns without waiting when called off the UI thread, so any failure
        // inside the task does not reach this caller.
        activity.runOnUiThread(new AnalyticsTrackTask(activity, category,
                action, timeInMs));
    }

    /**
     * This method takes action before category, while trackTimed and trackEvent take category
     * first.
     */
    public static void trackProduct(Activity activity, String action,
            String category, String name, String brand, double amount,
            int items) {
        activity.runOnUiThread(new AdForceTrackingTask(activity, action,
                category, name, brand, amount, items));
    }

    public static void startSession(Activity activity) {
        activity.runOnUiThread(new AnalyticsStartTask(activity));
    }

    public static void trackOrder(Activity activity, String currency,
            String orderId, String storeName, String totalPrice,
            String totalTax, String shippingCost) {
        // trackOrder passes only the six order strings; trackOrderWithPrice also passes the
        // numeric total, an item count and the item names.
        activity.runOnUiThread(new FullDialogTask(activity, currency, orderId,
                storeName, totalPrice, totalTax, shippingCost));
    }

    public static void trackOrderWithPrice(Activity activity, String currency,
            String orderId, String storeName, String totalPrice,
            String totalTax, String shippingCost, double totalPriceValue, int workItemCount, String itemNames) {
        activity.runOnUiThread(new AnalyticsTask(activity, currency,
                orderId, storeName, totalPrice, totalTax, shippingCost, totalPriceValue,
                workItemCount, itemNames ));
    }

    public static void trackPayment(Activity activity, String currency,
            String orderId, String billingCity, String billingRegion, String billingCountry,
            double amount, int items, String paymentMethod) {
        // The billing location is passed as three separate strings together with the amount, item
        // count and payment method.
        activity.runOnUiThread(new AnalyticsRunnable(activity, currency,
                orderId, billingCity, billingRegion, billingCountry, amount, items, paymentMethod));
    }

    public static void trackCurrentClass(Activity activity) {
        // Element 1 of a fresh stack trace is the frame that called trackCurrentClass. If
        // MainActivity calls it, file is that class's fully qualified name, which is taken before
        // the task is posted.
        String file = new Throwable().getStackTrace()[1].getClassName();
        activity.runOnUiThread(new AnalyticsLogTask(file, activity));
    }

    public static void trackItem(Activity activity, String orderId,
            String skuId, String itemName, String itemCategory,
            String itemPrice, String itemCount, double taxPer, int items) {
        activity.runOnUiThread(new AnalyticsEventTask(activity, orderId,
                skuId, itemName, itemCategory, itemPrice, itemCount, taxPer, items));
    }

    public static void trackEventWithValue(Activity activity, String category,
            String action, String label, String item,
            double price, int quantity, String currency) {
        activity.runOnUiThread(new AnalyticsEventTask2(activity, category,
                action, label, item, price, quantity, currency));
    }

    public static void trackScreen(Activity activity, String screenName) {
        // The screen name goes to AnalyticsScreenTask, which forwards it with the activity when
        // run.
        activity.runOnUiThread(new AnalyticsScreenTask(activity, screenName));
    }

    public static void trackValue(Activity activity, String category, int value) {
        activity.runOnUiThread(new AnalyticsCallRunnable(activity, category, value));
    }

    public static void trackProductDetailed(Activity activity, String action,
            String category, String name, String brand,
            String variant, double amount, int items) {
        activity.runOnUiThread(new AdForcePurchaseTask(activity, action,
                category, name, brand, variant, amount, items));
    }

    public static void trackEvent(Activity activity, String category,
            String action, String label, int value) {
        // The value is an int, unlike trackEventWithValue, which takes a double price, a quantity
        // and a currency.
        activity.runOnUiThread(new AnalyticsEventRunnable(activity, category,
                action, label, value));
    }
}
