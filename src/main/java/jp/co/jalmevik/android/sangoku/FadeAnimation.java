/*
 * Fade animation that builds an AlphaAnimation from the data's from and to values, then lets
 * ViewAnimator apply it to the view.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.View;
import android.view.animation.AlphaAnimation;

import jp.co.jalmevik.android.app.appInfo.AnimationData;

public class FadeAnimation extends ViewAnimator
{
    public FadeAnimation() {
        super();
    }
    
    @Override
    public void apply(View view, AnimationData data) {
        // from and to must be Float, or the casts throw. The animation must be set before
        // super.apply runs.
        this.animation = new AlphaAnimation(((Float)data.from), ((Float)data.to));
        super.apply(view, data);
    }
}
