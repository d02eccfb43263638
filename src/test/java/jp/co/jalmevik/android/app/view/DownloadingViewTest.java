/*
 * Checks DownloadingView's tip rotation on the real downloadinglayout. Time is driven by advancing
 * the main looper's clock with idleFor, so the 10-second step passes without waiting. Tips must
 * number at least three for the indexes used.
 */
package jp.co.jalmevik.android.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import jp.co.jalmevik.android.sangoku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadingViewTest {
	// The download screen shows the tips of R.array.stringarray in turn, from the first: every 10 s, or on a tap.
	@Test
	public void tipsTurnOnTapAndOnTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.downloadinglayout);
		DownloadingView view = (DownloadingView) activity.findViewById(R.id.downloading_layout);
		TextView text = (TextView) activity.findViewById(R.id.download_tips_text);
		String[] tips = activity.getResources().getStringArray(R.array.stringarray);

		// The idle runs whatever setUp queued on the main looper before the first tip is read.
		view.setUp();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tips[0], text.getText().toString());
		// A tap moves to the next tip at once, with no idling.
		view.performClick();
		assertEquals(tips[1], text.getText().toString());
		// Ten seconds after the tap, the rotation moves one more step to tips[2].
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		assertEquals(tips[2], text.getText().toString());

		// they stop while the view is off the window and start again when it is back
		ViewGroup parent = (ViewGroup) view.getParent();
		parent.removeView(view);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		// While the view is detached, ten seconds change nothing.
		assertEquals(tips[2], text.getText().toString());
		parent.addView(view);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
		// After reattaching, the next step shows tips[0], so the rotation restarts from the first
		// tip instead of resuming at tips[3].
		assertEquals(tips[0], text.getText().toString());
	}
}
