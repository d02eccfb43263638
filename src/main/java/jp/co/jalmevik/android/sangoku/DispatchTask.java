/*
 * Runnable that records its JSON payload on an EventManager under a name from Constants, then sets
 * that manager's delay to zero seconds.
 */
package jp.co.jalmevik.android.sangoku;

import org.json.JSONObject;

/**
 * JSONデータをEventManagerに記録するタスク
 */
final class DispatchTask implements Runnable {

    final EventManager eventManager;
    final JSONObject payload;

    DispatchTask(EventManager eventManager, JSONObject payload) {
        this.eventManager = eventManager;
        this.payload = payload;
    }

    @Override
    public final void run() {
        eventManager.recordEventJson(Constants.startsWith(135, ""), payload);
        eventManager.setDelaySeconds(0);
    }
    
}
