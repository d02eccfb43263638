/*
 * On the first run, starts the EventManager with the stored value, calling initStorage before
 * start with the manager's own appContext. Every run then records a fixed event with no map and
 * sets the delay to zero.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 未開始ならEventManagerを開始してからイベントを記録するRunnable<br>
 *
 */
final class SetupRunnable implements Runnable {
    final EventManager manager;
    final String value;
    SetupRunnable(EventManager manager, String value) {
        this.manager = manager;
        this.value = value;
    }

    @Override
    public final void run() {
        if (!manager.started) {
            manager.initStorage(manager.appContext);
            manager.start(manager.appContext, value);
        }
        manager.recordEventMap(Constants.startsWith(3, ""), null); //$NON-NLS-1$
        manager.setDelaySeconds(0);
    }
}
