/*
 * Wraps a single call to the EventManager's flushIfOnline so that call can be handed off as a
 * Runnable.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * EventManagerのflushIfOnlineを実行するRunnable
 */
final class FinishRunnable implements Runnable {
    final EventManager manager;
    FinishRunnable(EventManager manager) {
        this.manager = manager;
    }
    @Override
    public final void run() {
        manager.flushIfOnline();
    }
}
