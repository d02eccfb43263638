/*
 * Carries an EventManager and a JSONObject so recordEventJson can run later as a task, filed under
 * a fixed event key taken from Constants.
 */
package jp.co.jalmevik.android.sangoku;

import org.json.JSONObject;

/**
 * EventManagerにJSONを記録させるRunnable
 */
final class CallbackRunnable implements Runnable {
    final EventManager manager;
    final JSONObject json;
    CallbackRunnable(EventManager manager, JSONObject json) {
        this.manager = manager;
        this.json = json;
    }
    @Override
    public final void run() {
        manager.recordEventJson(Constants.startsWith(56, ""), json); //$NON-NLS-1$
    }
}
