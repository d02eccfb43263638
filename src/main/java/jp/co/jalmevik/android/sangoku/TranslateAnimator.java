/*
 * Builds a TranslateAnimation from an AnimationData's comma-separated from and to points and
 * stores it in the inherited animation field. Only then does it hand the view and data to
 * ViewAnimator.apply.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.View;
import android.view.animation.TranslateAnimation;

import jp.co.jalmevik.android.app.appInfo.AnimationData;

public class TranslateAnimator extends ViewAnimator {

	@Override
	public void apply(View c, AnimationData anim) {
		// from and to must be strings of the form x,y. For example, "0,10" to "50,10" gives fromX
		// 0, toX 50, fromY 10 and toY 10, in TranslateAnimation's (fromX, toX, fromY, toY) order.
		// A value without a comma throws ArrayIndexOutOfBoundsException, and a non-number throws
		// NumberFormatException.
		String[] src = ((String)anim.from).split(",");
		String[] dest = ((String)anim.to).split(",");
		
		animation = new TranslateAnimation(
				Float.valueOf(src[0]),
				Float.valueOf(dest[0]),
				Float.valueOf(src[1]),
				Float.valueOf(dest[1])
				);
		super.apply(c, anim);
	}
}
