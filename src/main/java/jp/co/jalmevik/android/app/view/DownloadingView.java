/*
 * Cycles through a string-array resource of tips in a text view, fading each new tip in over one
 * second and moving on every ten seconds or on a tap. setUp must be called once the children are
 * inflated: it finds them, sizes them through LayoutMetrics, builds the fade and sends the first
 * message. Each handler message posts showNextTip to the view's queue, and showNextTip queues the
 * next delayed message, so one chain of messages drives the rotation. Detaching clears the chain;
 * reattaching starts it again when no message is pending.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.R;

public class DownloadingView extends RelativeLayout implements
		View.OnClickListener, Animation.AnimationListener {

	/**
	 * Starts at -1 so that the first increment in showNextTip lands on index 0.
	 */
	private int tipIndex = -1;
	private String[] tips;
	private TextView tipText;
	private ImageView tipImage;
	private AlphaAnimation fadeAnimation;
	private Handler handler;
	/**
	 * Ten seconds between tips, used for both automatic and post-tap scheduling.
	 */
	private final int intervalMs = 10000;

	public DownloadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUp() {
		this.tipText = (TextView)findViewById(R.id.download_tips_text);
		this.tipImage = (ImageView)findViewById(R.id.download_tips);
		this.tips = getResources().getStringArray(R.array.stringarray);
		this.tipText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams tipTextLayout = (RelativeLayout.LayoutParams)this.tipText.getLayoutParams();
		RelativeLayout.LayoutParams sourceParams = (RelativeLayout.LayoutParams)this.tipImage.getLayoutParams();
		// Rects are in base layout units handed to LayoutMetrics.applyRect, e.g. the image gets a
		// 320 by 97 box at the origin and the text a box from (15,45) to (215,60).
		this.tipImage.setLayoutParams(LayoutMetrics.applyRect(sourceParams, new Rect(0, 0, 320, 97)));
		this.tipText.setLayoutParams(LayoutMetrics.applyRect(
				tipTextLayout, new Rect(15, 45, 215, 60)));

		this.fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
		this.fadeAnimation.setDuration(1000);
		// Holds the final alpha after the fade until onAnimationEnd clears the animation.
		this.fadeAnimation.setFillAfter(true);
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				post(new Runnable() {
					@Override
					public void run() {
						showNextTip();
					}
				});
			}
		};

		// Message 0 with no delay, so the first tip appears as soon as setUp runs.
		handler.sendEmptyMessage(0);
		this.setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Back on the window after a detach: the tips turn again.
		if (handler != null && !handler.hasMessages(0)) {
			handler.sendEmptyMessageDelayed(0, intervalMs);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		// Dropping the pending message first keeps a single chain, because showNextTip queues a
		// fresh one; a tap therefore restarts the ten-second wait.
		handler.removeMessages(0);
		showNextTip();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		this.tipText.clearAnimation();
		// The listener is attached only for one fade; startFade sets it again before the next
		// start.
		this.fadeAnimation.setAnimationListener(null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

	private final void showNextTip() {
		this.tipIndex++;
		// Wraps to the start, e.g. with 3 tips the index goes 2 to 3 and is reset to 0.
		if (this.tipIndex >= this.tips.length) {
			this.tipIndex = 0;
		}
		this.tipText.setText(this.tips[this.tipIndex]);
		startFade(this.tipText);
        // Schedule the next tip
        handler.sendEmptyMessageDelayed(0, intervalMs);
	}

	private final void startFade(View target) {
		// The listener is set before starting so onAnimationEnd is called for this run.
		this.fadeAnimation.setAnimationListener(this);
		target.startAnimation(this.fadeAnimation);
	}
}
