/*
 * Runnable that does nothing once the owner EventManager has started; otherwise it prepares
 * storage, reads the saved session token and starts the owner with it, in that order.
 */
package jp.co.jalmevik.android.sangoku;

final class RefreshTask implements Runnable {
    final EventManager owner;

    RefreshTask(final EventManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!owner.started) {
            owner.initStorage(owner.appContext);
            String token = owner.readSessionToken();
            owner.start(owner.appContext, token);
        }
    }
}
