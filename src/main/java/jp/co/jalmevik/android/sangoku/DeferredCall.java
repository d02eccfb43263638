/*
 * Runnable that, when run, passes its stored message to the owner's adManager.onMessage, so
 * delivery can be posted for later.
 */
package jp.co.jalmevik.android.sangoku;

final class DeferredCall implements Runnable {
    private final String message;
    final AdManagerWrapper owner;
    DeferredCall(AdManagerWrapper owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override public final void run() {
        owner.adManager.onMessage(message);
    }
}
