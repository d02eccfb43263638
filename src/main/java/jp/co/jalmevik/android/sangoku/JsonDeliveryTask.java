package jp.co.jalmevik.android.sangoku;

import org.json.JSONObject;

final class JsonDeliveryTask implements Runnable {
    final EventManager owner;
    final JSONObject payload;

    JsonDeliveryTask(final EventManager aLog, final JSONObject aJsonObject) {
        owner = aLog;
        payload = aJsonObject;
    }

    @Override
    public final void run() {
        owner.recordEventJson(Constants.startsWith(5, ""), payload);
        owner.setDelaySeconds(0);
    }
}
