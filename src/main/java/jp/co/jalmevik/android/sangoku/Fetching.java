/*
 * Groups the Scheduler contract: a caller sets a callback and a name, schedules a fetch after a
 * delay, and may cancel it.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Fetching of the config data from the config server.
 */
interface Fetching {
    /** Runs a fetch after a delay and hands what it got to the callback. */
    interface Scheduler {
        void cancel();

        void setCallback(Callback<DetailOuter.Detail> callback);

        void schedule(long delayMillis, String fixName);

        void setName(String name);
    }
}
