/*
 * Storage contract for queued events. Records go in as a Map or JSON object with a timestamp and
 * name, and come back out as JsonPayload entries.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import org.json.JSONObject;

/**
 * 送信待ちイベントの保存先(RequestStore)
 */
interface EventSink {

    void recordMap(long timestamp, String name, Map data);

    void recordJson(long timestamp, String name, JSONObject data);

    int getCount();

    JsonPayload[] getEntries();

    boolean isAccepted(Map timestamps);

    void setIds(int[] ids);
}
