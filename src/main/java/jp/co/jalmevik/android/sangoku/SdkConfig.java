/*
 * Static holder for the app and user values that SessionUtils.getSession reads. init fills
 * packageName and versionName from the package manager, and loadAppKey, putKey and putLevel set
 * the rest. getSession returns null until loadAppKey has accepted a non-empty key.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * イベントの送信に付けるアプリの値と利用者の値(SessionUtils.getSession)
 */
final class SdkConfig {

    static String packageName;
    static String versionName;
    static String appKey;
    static String key;
    static int level;

    static synchronized void init(Context context) {
        packageName = context.getPackageName();
        try {
            // If the lookup fails, versionName keeps its earlier value, null the first time, and
            // the error is only logged.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(SdkConfig.class, e.getMessage());
        }
    }

    static synchronized boolean loadAppKey(String value) {
        // Null or empty is rejected and leaves any earlier appKey in place.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        appKey = value;
        return true;
    }

    static synchronized void putKey(String value) {
        key = value;
    }

    static synchronized void putLevel(int value) {
        level = value;
    }
}
