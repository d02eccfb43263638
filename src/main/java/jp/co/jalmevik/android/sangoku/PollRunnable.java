package jp.co.jalmevik.android.sangoku;

/**
 * Runnable that, when run, dismisses the owner held by the given AnimationCallbacks.
 */
final class PollRunnable implements Runnable {
    final AnimationCallbacks owner;
    PollRunnable(AnimationCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.dismiss();
    }
}
