/*
 * Keeps the used-call bitmask in one long. All access is synchronized on the single shared
 * instance.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * トラッキングAPIのどの呼び出しが使われたかを記録する。使用状況は次のヒットと一緒に送られ、リセットされる。
 * 送信中 (in flight) はライブラリ内部の呼び出しなので記録しない。
 */
class Events {

    enum Metric {
        ACTIVITY_PAUSED, ACTIVITY_RESUMED, CREATE, FOR_ENTRY, FOR_FLAG, FOR_ITEM, FOR_RECORD, FOR_SIMPLE,
        FOR_STATS, GET, GET_APP_ID, GET_DEFAULT_TRACKER, GET_PARAM, GET_TRACKER, IS_DRY_RUN, IS_ENABLED,
        LOAD_FROM_STRING, PUT, PUT_ALL, REMOVE_TRACKER, SEND, SET_DEFAULT_TRACKER, SET_DRY_RUN, SET_ENABLED,
        SET_PARAM, SET_REPORTER
    }

    private static final Events instance = new Events();

    private long used;

    private boolean inFlight;

    static Events getInstance() {
        return instance;
    }

    synchronized void record(Metric metric) {
        if (!inFlight) {
            // Each metric owns the bit at its ordinal, so reordering the enum changes the reported
            // mask. For example CREATE (2) and GET (9) set 4 + 512, which getUsage reports as
            // "204". More than 64 constants would wrap, since a long shift uses only its low six
            // bits.
            used |= 1L << metric.ordinal();
        }
    }

    synchronized void setInFlight(boolean inFlight) {
        this.inFlight = inFlight;
    }

    synchronized String getUsage() {
        // Hex with no leading zeros; an empty mask gives "0".
        return Long.toHexString(used);
    }

    synchronized void reset() {
        used = 0;
    }
}
