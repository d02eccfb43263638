/*
 * When run, posts a new ResetTaskRunnable built around itself to the owner's activity UI thread.
 * It does nothing while the owner has no activity.
 */
package jp.co.jalmevik.android.sangoku;

final class UiThreadRunnable implements Runnable {
    final EventManager owner;

    UiThreadRunnable(EventManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.activity != null) {
            owner.activity.runOnUiThread(new ResetTaskRunnable(this));
        }

    } // run

}
