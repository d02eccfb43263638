/*
 * Listener that finishes an OverlayView2 show or hide. When the owner's show animation ends, it
 * sets a new background and posts ShowCompleteRunnable. When the hide animation ends, it posts
 * PollRunnable. Any other animation is ignored.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Build;
import android.os.Handler;
import android.view.animation.Animation;

final class AnimationCallbacks implements Animation.AnimationListener {
    final OverlayView2 owner;
    AnimationCallbacks(OverlayView2 owner) {
        this.owner = owner;
    }
    @Override public final void onAnimationEnd(Animation animation) {
        if (animation == owner.showAnim) {
            // setBackground exists from API 16; older versions get the same drawable through
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                owner.setBackground(OverlayView2.createBackground(128));
            } else {
                owner.setBackgroundDrawable(OverlayView2.createBackground(128));
            }
            new Handler().post(new ShowCompleteRunnable(this));
        } else if (animation == owner.hideAnim) {
            new Handler().post(new PollRunnable(this));
        }
    }

    @Override public final void onAnimationRepeat(Animation animation) {}

    @Override public final void onAnimationStart(Animation animation) {}
}
