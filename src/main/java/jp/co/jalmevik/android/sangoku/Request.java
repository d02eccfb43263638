/*
 * An immutable value passed from SenderImpl to its dispatcher; the id comes from SenderImpl's
 * counter and startTime is the queueTime given to send.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 送信待ちのヒット: パラメータ文字列、ID、記録された時刻。
 */
final class Request {

    private final String payload;
    private final long id;
    private final long startTime;

    Request(String payload, long id, long startTime) {
        this.payload = payload;
        this.id = id;
        this.startTime = startTime;
    }

    String getPayload() {
        return payload;
    }

    long getId() {
        return id;
    }

    long getStartTime() {
        return startTime;
    }
}
