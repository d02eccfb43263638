/*
 * SendListener for an EventManager: a finished send posts a SyncRunnable to its handler, and
 * received ids go into its event store.
 */
package jp.co.jalmevik.android.sangoku;

final class DelegatingCallback implements SendListener {

    final EventManager owner;
    DelegatingCallback(EventManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSendFinished() {
        owner.handler.post(new SyncRunnable(this));
    }

    @Override
    public final void onValues(int[] info) {
        owner.eventStore.setIds(info);
    }
}
