/*
 * Plays part animations on a view. The animation list becomes one AnimationSet: group entries
 * become nested sets, and other entries are built by an animator chosen by property name. The view
 * keeps its end state after the set finishes.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import java.util.ArrayList;

import jp.co.jalmevik.android.app.appInfo.AnimationData;

/**
 * パーツのアニメーション(拡大縮小・透明度・移動、グループ)をまとめてビューで再生する
 */
public class AnimationManager {
	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static AnimationManager instance;

	public static AnimationManager getInstance() {
		if (instance == null) {
			instance = new AnimationManager();
		}
		return instance;
	}

	public void play(View view, ArrayList<AnimationData> animations) {
		// A null or empty list starts nothing, leaving any animation already on the view.
		if (animations != null && !animations.isEmpty()) {
			view.startAnimation(createSet(view, animations));
		}
	}

	// 同時に再生するアニメーションの組 (終了時の状態を保つ)
	private AnimationSet createSet(View view, ArrayList<AnimationData> animations) {
		// false means each child keeps its own interpolator. setFillAfter keeps the final
		// transform once the set ends.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(true);
		for (AnimationData data : animations) {
			// Groups recurse, so a group can contain groups. An entry whose property matches no
			// animator yields null and is left out.
			Animation animation = data.isGroup ? createSet(view, data.groupData) : create(view, data);
			if (animation != null) {
				set.addAnimation(animation);
			}
		}
		return set;
	}

	private Animation create(View view, AnimationData data) {
		ViewAnimator animator;
		// The property name selects scale, fade or translate; any other property returns null.
		if (data.property.equals(StringDecoder.indexOf("", 6))) {
			animator = new ScaleAnimator();
		} else if (data.property.equals(StringDecoder.indexOf("", 4))) {
			animator = new FadeAnimation();
		} else if (data.property.equals(StringResolver.startsWith(3, ""))) {
			animator = new TranslateAnimator();
		} else {
			return null;
		}
		// apply builds the animation from the data and stores it in the animator's animation
		// field, which is then returned.
		animator.apply(view, data);
		return animator.animation;
	}
}
