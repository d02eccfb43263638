/*
 * Builds a ScaleAnimation from the animation data's from and to values, applied equally to both
 * axes around the view's own centre. It stores the animation in the inherited field and lets
 * ViewAnimator apply it. from and to must hold Float values, or the casts throw.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.View;
import android.view.animation.ScaleAnimation;

import jp.co.jalmevik.android.app.appInfo.AnimationData;

public class ScaleAnimator extends ViewAnimator {

    @Override
    public void apply(View view, AnimationData data) {

        // Scale relative to the view itself, pivoting on its centre
        animation = new ScaleAnimation(((Float) data.from).floatValue(), ((Float) data.to).floatValue(), ((Float) data.from).floatValue(), ((Float) data.to).floatValue(), 1, 0.5F, 1, 0.5F);

        super.apply(view, data);
    }
}
