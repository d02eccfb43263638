/*
 * Copies timing from AnimationData onto the animation field, which must be set before apply runs.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.View;
import android.view.animation.Animation;

import jp.co.jalmevik.android.app.appInfo.AnimationData;

/**
 * パーツのアニメーションの基底 サブクラスが作ったアニメーションに時間・遅延・繰り返しを設定する
 */
public class ViewAnimator {
	protected Animation animation;

	public void apply(View view, AnimationData data) {
		// Seconds become milliseconds, truncated: a duration of 0.25 gives 250 ms and a delay of
		// 1.5 gives 1500 ms.
		animation.setDuration((long) (data.duration * 1000));
		animation.setStartOffset((long) (data.delay * 1000));
		animation.setRepeatCount((int) data.repeatcount);
		if (data.autoreverse) {
			animation.setRepeatMode(Animation.REVERSE);
		}
		// The view keeps the end state; without autoreverse the repeat mode stays as the animation
		// had it.
		animation.setFillAfter(true);
	}
}
