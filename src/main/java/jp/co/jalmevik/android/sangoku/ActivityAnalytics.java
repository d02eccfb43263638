package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

public final class ActivityAnalytics implements jp.co.dimage.android.e {
    public static void trackTimed(Activity activity, String title,
            String message, int buttonCount) {
        activity.runOnUiThread(new AnalyticsTrackTask(activity, title,
                message, buttonCount));
    }

    public static void trackProduct(Activity activity, String title,
            String message, String option1, String option2, double price,
            int width) {
        activity.runOnUiThread(new AdForceTrackingTask(activity, title,
                message, option1, option2, price, width));
    }

    public static void startSession(Activity activity) {
        activity.runOnUiThread(new AnalyticsStartTask(activity));
    }

    public static void trackOrder(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            String headerLabel, String footerLabel) {
        activity.runOnUiThread(new FullDialogTask(activity, title, message,
                buttonLabel, optionLabel, headerLabel, footerLabel));
    }

    public static void trackOrderWithPrice(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            String field1, String field2, double price, int width, String variant) {
        activity.runOnUiThread(new AnalyticsTask(activity, title,
                message, buttonLabel, optionLabel, field1, field2, price,
                width, variant ));
    }

    public static void trackPayment(Activity activity, String title,
            String message, String buttonLabel, String optionLabel, String field,
            double price, int width, String link) {
        activity.runOnUiThread(new AnalyticsRunnable(activity, title,
                message, buttonLabel, optionLabel, field, price, width, link));
    }

    public static void trackCurrentClass(Activity activity) {
        String file = new Throwable().getStackTrace()[1].getClassName();
        activity.runOnUiThread(new AnalyticsLogTask(file, activity));
    }

    public static void trackItem(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            String field1, String field2, double price, int width) {
        activity.runOnUiThread(new AnalyticsEventTask(activity, title,
                message, buttonLabel, optionLabel, field1, field2, price, width));
    }

    public static void trackEventWithValue(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            double price, int width, String tag) {
        activity.runOnUiThread(new AnalyticsEventTask2(activity, title,
                message, buttonLabel, optionLabel, price, width, tag));
    }

    public static void trackScreen(Activity activity, String tag) {
        activity.runOnUiThread(new AnalyticsScreenTask(activity, tag));
    }

    public static void trackValue(Activity activity, String time, int count) {
        activity.runOnUiThread(new AnalyticsCallRunnable(activity, time, count));
    }

    public static void trackProductDetailed(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            String field, double price, int width) {
        activity.runOnUiThread(new AdForcePurchaseTask(activity, title,
                message, buttonLabel, optionLabel, field, price, width));
    }

    public static void trackEvent(Activity activity, String title,
            String message, String tag, int buttonCount) {
        activity.runOnUiThread(new AnalyticsEventRunnable(activity, title,
                message, tag, buttonCount));
    }
}
