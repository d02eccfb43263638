/*
 * Posted to the UI thread by AdManagerWrapper; running it calls q() on the wrapper.
 */
package jp.co.jalmevik.android.sangoku;

final class AdRefreshTask implements Runnable {

    final AdManagerWrapper owner;
    AdRefreshTask(AdManagerWrapper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adManager.q();
    }
}
