/*
 * A one-method callback interface for changes in the paused state.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Told by the Recorder whether it has hits left to send (not paused) or none (paused).
 */
interface PauseCallback {
    void onPauseChanged(boolean paused);
}
