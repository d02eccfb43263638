package jp.co.jalmevik.android.sangoku;

final class UiThreadRunnable implements Runnable {
    final EventManager owner;

    UiThreadRunnable(EventManager halter) {
        this.owner = halter;
    }

    @Override
    public final void run() {
        if (owner.activity != null) {
            owner.activity.runOnUiThread(new ResetTaskRunnable(this));
        }

    } // run

}
