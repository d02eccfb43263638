/*
 * When run, passes the stored position to select on the owner's self field, so a selection can be
 * handed to whatever thread runs it.
 */
package jp.co.jalmevik.android.sangoku;

final class IndexedRunnable implements Runnable {
    final ActivityAdManager owner;
    private final int position;

    IndexedRunnable(ActivityAdManager owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        owner.self.select(position);
    }
}
