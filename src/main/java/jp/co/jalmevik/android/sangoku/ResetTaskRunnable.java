/*
 * Replaces the owner's OverlayView2 session and calls requestSession. It skips both steps when a
 * session exists and OverlayView2 reports busy or showing.
 */
package jp.co.jalmevik.android.sangoku;

final class ResetTaskRunnable implements Runnable {
    final UiThreadRunnable owner;

    ResetTaskRunnable(UiThreadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if ( owner.owner.session == null) {
            owner.owner.session = new OverlayView2(owner.owner.activity);
        } else if (OverlayView2.isBusy() || OverlayView2.isShowing()) {
            return;
        } else {
            owner.owner.session = new OverlayView2(owner.owner.activity);
        }
        owner.owner.requestSession();
    }
}
