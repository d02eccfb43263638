/*
 * Reports a config load: start, success with its result, or failure with one of three reasons.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Hears how a load of saved or fetched config data ends.
 */
interface Callback<T> {
    /** Why a load failed. */
    enum Reason {
        UNAVAILABLE,
        NOT_FOUND,
        IO_ERROR
    }

    void onStart();

    void onSuccess(T result);

    void onFailure(Reason reason);
}
