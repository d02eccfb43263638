/*
 * Runnable that hands its stored JSON payload to the owning EventManager's recordEventJson and
 * then sets the manager's delay to zero seconds, in that order.
 */
package jp.co.jalmevik.android.sangoku;

import org.json.JSONObject;

final class ResultDispatcher implements Runnable {
    final EventManager owner;
    final JSONObject payload;

    ResultDispatcher(EventManager manager, JSONObject json) {
        this.owner = manager;
        this.payload = json;
    }

    @Override
    public final void run() {
        owner.recordEventJson(r_.startsWith(455,""), payload);
        owner.setDelaySeconds(0);
    } // run

}
