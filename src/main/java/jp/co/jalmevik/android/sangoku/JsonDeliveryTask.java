/*
 * Runnable that records the stored JSON payload as an event on the owning EventManager and then
 * sets the owner's delay to zero, in that order.
 */
package jp.co.jalmevik.android.sangoku;

import org.json.JSONObject;

final class JsonDeliveryTask implements Runnable {
    final EventManager owner;
    final JSONObject payload;

    JsonDeliveryTask(final EventManager owner, final JSONObject payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        owner.recordEventJson(Constants.startsWith(5, ""), payload);
        owner.setDelaySeconds(0);
    }
}
