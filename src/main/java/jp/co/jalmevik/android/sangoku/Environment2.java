/*
 * Process-wide InfoSource that answers one key with the screen size, read from the context's
 * resources on every call.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 画面解像度の既定値 (幅x高さ)。
 */
class Environment2 implements InfoSource {

    private static Environment2 instance;

    private final Context context;

    private Environment2(Context context) {
        this.context = context;
    }

    static synchronized void init(Context context) {
        // Only the first init call sets the context, and later calls are ignored. getInstance
        // returns null until init has run.
        if (instance == null) {
            instance = new Environment2(context);
        }
    }

    static synchronized Environment2 getInstance() {
        return instance;
    }

    @Override
    public boolean hasKey(String key) {
        return n_.indexOf("", 54).equals(key);
    }

    @Override
    public String getValue(String key) {
        if (!hasKey(key)) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes before height, so 1080 by 1920 pixels gives "1080x1920". The metrics are
        // read fresh on every call.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
