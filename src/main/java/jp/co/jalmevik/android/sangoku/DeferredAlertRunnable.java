/*
 * Runs on the owner's behalf: it calls recordEventMap with a looked-up string only when showAlert
 * is set, and then always resets the delay to 0.
 */
package jp.co.jalmevik.android.sangoku;

final class DeferredAlertRunnable implements Runnable {
    final EventManager owner;
    final boolean showAlert;

    DeferredAlertRunnable(EventManager owner, boolean showAlert) {
        this.owner = owner;
        this.showAlert = showAlert;
    }

    @Override
    public final void run() {
       if( showAlert ) {
            owner.recordEventMap(r_
                    .startsWith(61, ""), null);
        }
        owner.setDelaySeconds(0);
    }
}
