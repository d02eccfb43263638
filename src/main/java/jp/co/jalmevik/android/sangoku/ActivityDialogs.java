package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

public final class ActivityDialogs implements jp.co.dimage.android.e {
    public static void showChoiceDialog(Activity activity, String title,
            String message, int buttonCount) {
        activity.runOnUiThread(new AnalyticsTrackTask(activity, title,
                message, buttonCount));
    }

    public static void showDetailDialog(Activity activity, String title,
            String message, String option1, String option2, double price,
            int width) {
        activity.runOnUiThread(new AdForceTrackingTask(activity, title,
                message, option1, option2, price, width));
    }

    public static void showEmptyDialog(Activity activity) {
        activity.runOnUiThread(new AnalyticsStartTask(activity));
    }

    public static void showFullDialog(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            String headerLabel, String footerLabel) {
        activity.runOnUiThread(new FullDialogTask(activity, title, message,
                buttonLabel, optionLabel, headerLabel, footerLabel));
    }

    public static void showExtendedDialog(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            String field1, String field2, double price, int width, String variant) {
        activity.runOnUiThread(new AnalyticsTask(activity, title,
                message, buttonLabel, optionLabel, field1, field2, price,
                width, variant ));
    }

    public static void showLinkedDialog(Activity activity, String title,
            String message, String buttonLabel, String optionLabel, String field,
            double price, int width, String link) {
        activity.runOnUiThread(new AnalyticsRunnable(activity, title,
                message, buttonLabel, optionLabel, field, price, width, link));
    }

    public static void showCallerDialog(Activity activity) {
        String file = new Throwable().getStackTrace()[1].getClassName();
        activity.runOnUiThread(new AnalyticsLogTask(file, activity));
    }

    public static void showTimedDialog(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            String field1, String field2, double price, int width) {
        activity.runOnUiThread(new AnalyticsEventTask(activity, title,
                message, buttonLabel, optionLabel, field1, field2, price, width));
    }

    public static void showTaggedDialog(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            double price, int width, String tag) {
        activity.runOnUiThread(new AnalyticsEventTask2(activity, title,
                message, buttonLabel, optionLabel, price, width, tag));
    }

    public static void showMessageDialog(Activity activity, String tag) {
        activity.runOnUiThread(new AnalyticsScreenTask(activity, tag));
    }

    public static void showCountDialog(Activity activity, String time, int count) {
        activity.runOnUiThread(new AnalyticsCallRunnable(activity, time, count));
    }

    public static void showScheduledDialog(Activity activity, String title,
            String message, String buttonLabel, String optionLabel,
            String field, double price, int width) {
        activity.runOnUiThread(new AdForcePurchaseTask(activity, title,
                message, buttonLabel, optionLabel, field, price, width));
    }

    public static void showNoticeDialog(Activity activity, String title,
            String message, String tag, int buttonCount) {
        activity.runOnUiThread(new AnalyticsEventRunnable(activity, title,
                message, tag, buttonCount));
    }
}
