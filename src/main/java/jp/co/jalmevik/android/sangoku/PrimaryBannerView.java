/*
 * An AnimationTask that builds its entry animation in applyAnimation and starts it on
 * BannerView.contentView in startDisplay, so applyAnimation must run first. It is its own
 * listener: when the animation ends it sends the show message, then posts the record message after
 * duration milliseconds.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import jp.co.jalmevik.android.app.view.BannerView;

/**
 * バナーを出すアニメーションです (BannerAnimator の逆)。
 * 出し終えるとタップを受け付け (メッセージ1)、表示時間が過ぎると表示終了を通知します (メッセージ4)。
 */
public class PrimaryBannerView extends AnimationTask implements Animation.AnimationListener {

	private Animation animation;

	public PrimaryBannerView(SettingsData data) {
		super(data);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		Logger.log(this, Constants.startsWith(0x86, ""));
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		sendMessage(BannerManager.MSG_SHOW_BANNERS);
		handler.sendEmptyMessageDelayed(BannerManager.MSG_RECORD_SHOWN, (long) duration);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	protected void applyAnimation(Animation animation) {

		// Orientation 2 scales up from zero around a pivot at half the banner's width and height;
		// any other value slides the view in absolute pixels from offset on the Y axis to its
		// resting place.
		this.animation = orientation == 2 ? new ScaleAnimation(0f, 1f, 0f, 1f, BannerView.width / 2, BannerView.height / 2) : new TranslateAnimation(0, 0, 0, 0, 0, offset, 0, 0);

		this.animation.setAnimationListener(this);

		super.applyAnimation(this.animation);
	}

	protected void startDisplay() {
		BannerView.contentView.startAnimation(animation);
	}
}
