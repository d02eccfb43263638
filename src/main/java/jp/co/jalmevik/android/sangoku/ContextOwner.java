/*
 * Loads SharedPreferences on a background thread that the constructor starts. Every read or write
 * waits for that load to finish.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 保存された設定(SharedPreferences)。読み込みは別スレッドで始める。
 */
final class ContextOwner {

    /**
     * A raw FutureTask; getPreferences casts its result to SharedPreferences.
     */
    private final FutureTask preferences;

    ContextOwner(Context context) {
        preferences = new FutureTask(new SharedPrefsCallable(this, context));
        new Thread(preferences).start();
    }

    private SharedPreferences getPreferences() {
        try {
            // Blocks the caller until the load finishes. A failed or interrupted wait becomes an
            // IllegalStateException.
            return (SharedPreferences) preferences.get();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    final String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    final Map<String, Object> getConfig() {
        return (Map<String, Object>) getPreferences().getAll();
    }

    final void updateConfig(Map map) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Object key : map.keySet()) {
            // Every value is stored as text through String.valueOf, so 5 becomes "5" and null
            // becomes "null".
            editor.putString((String) key, String.valueOf(map.get(key)));
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
