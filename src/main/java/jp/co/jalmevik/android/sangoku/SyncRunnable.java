/*
 * A Runnable whose run calls resetBusy on the shared EventManager instance. It keeps a
 * DelegatingCallback reference as its owner.
 */
package jp.co.jalmevik.android.sangoku;

final class SyncRunnable implements Runnable {
    final DelegatingCallback owner;

    SyncRunnable(DelegatingCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        EventManager.getInstance().resetBusy();
    }
}
