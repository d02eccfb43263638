/*
 * Posted when a show animation ends, it calls logRequest on the resourceTask reached through
 * owner's own owner field.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 表示アニメーションが終わったら広告の表示を記録する
 */
final class ShowCompleteRunnable implements Runnable {

    final AnimationCallbacks owner;

    ShowCompleteRunnable(AnimationCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.resourceTask.logRequest();
    }
}
