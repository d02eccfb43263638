/*
 * Writes and reads one string in private SharedPreferences. save ignores null and writes
 * synchronously with commit, so the value is on disk when it returns. load returns "" when nothing
 * is stored under its key.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore
{
    public static void save(Context context, String id) {
        if (id == null) {
            return;
        }

        SharedPreferences mPreference = context.getSharedPreferences(Constants.startsWith(6, ""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPreference.edit();
        editor.putString(Constants.startsWith(451, ""), id);
        editor.commit();
    }

    public static String load(Context context) {
        SharedPreferences mPreference = context.getSharedPreferences(Constants.startsWith(5, ""), Context.MODE_PRIVATE);
        return mPreference.getString(Constants.startsWith(77, ""), "");
    }
}
