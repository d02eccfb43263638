/*
 * Writes single string preferences without blocking the caller. putString opens the named private
 * preferences, stores one key and passes the editor to applyEditor. applyEditor calls apply on API
 * 9 and later and otherwise runs commit on a new thread.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

class PrefsHelper {

    static void applyEditor(final SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    editor.commit();
                }
            }).start();
        }
    }

    static void putString(Context context, String prefsName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        applyEditor(editor);
    }

}
