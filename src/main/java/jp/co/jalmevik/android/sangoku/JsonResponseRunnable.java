/*
 * Forwards the JSON to owner.recordEventJson with a looked-up string, then resets the owner's
 * delay to 0.
 */
package jp.co.jalmevik.android.sangoku;

import org.json.JSONObject;

final class JsonResponseRunnable implements Runnable {
    final EventManager owner;
    final JSONObject json;

    JsonResponseRunnable(EventManager owner, JSONObject json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public final void run() {
        owner.recordEventJson(
                n_.indexOf("", 4), json);
        owner.setDelaySeconds(0);
    }
}
