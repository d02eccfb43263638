/*
 * Builds the banner's exit animation and asks for the banners to be hidden once it ends.
 * applyAnimation replaces the given animation with a shrink-to-centre scale when orientation is 2,
 * or otherwise a vertical slide from 0 to offset pixels. It then registers this object as
 * listener, keeps the animation in a field and passes it to the superclass. startBannerAnimation
 * runs that stored animation on BannerView's content view, so applyAnimation has to run first.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import jp.co.jalmevik.android.app.view.BannerView;

public class BannerAnimator extends AnimationTask implements Animation.AnimationListener {

    private Animation animation;

    public BannerAnimator(SettingsData data) {
        super(data);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger.log(this, Constants.startsWith(0x85, ""));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger.log(this, ConfigString.indexOf("", 0x6));
        // The hide message is sent from the end callback, so the banners are removed only after
        // the animation has finished.
        sendMessage(BannerManager.MSG_HIDE_BANNERS);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void applyAnimation(Animation animation) {

        this.animation = orientation == 2 ? new ScaleAnimation(1f, 0f, 1f, 0f, BannerView.width / 2, BannerView.height / 2) : new TranslateAnimation(0, 0, 0, 0, 0, 0, 0, offset);

        this.animation.setAnimationListener(this);

        super.applyAnimation(this.animation);
    }

    protected void startBannerAnimation() {

        BannerView.contentView.startAnimation(animation);
    }

}
