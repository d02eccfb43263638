/*
 * Tests how parts are laid onto the OverlayView that setUp installs as MainActivity's content,
 * with id R.id.overview, before ViewRegistry.bindViews runs. The helpers build PartsInfo and
 * AnimationData from empty JSON and set only the fields a test needs. waitFor polls a condition
 * every 50 ms for up to about 10 seconds, idling the main looper between polls. The tests cover a
 * part shown only within its time window and playing its animation, layers that replace parts by
 * id, a countdown timer, frame stepping, and how AnimationManager turns AnimationData into Android
 * animations.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.appInfo.AnimationData;
import jp.co.jalmevik.android.app.appInfo.FrameImagesData;
import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.app.view.FramesImageView;
import jp.co.jalmevik.android.app.view.HFImageView;
import jp.co.jalmevik.android.app.view.OverlayView;
import jp.co.jalmevik.android.app.view.TimerTextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	private MainActivity activity;
	private OverlayView overlay;

	@Before
	public void setUp() {
		// The activity is built but not set up; its content is set by hand so that overlay is the
		// view parts attach to.
		activity = Robolectric.buildActivity(MainActivity.class).get();
		overlay = new OverlayView(activity, null);
		overlay.setId(R.id.overview);
		activity.setContentView(overlay);
		ViewRegistry.bindViews(activity);
	}

	static PartsInfo part(String id) {
		PartsInfo p = PartsInfo.parse(new JSONObject());
		p.id = id;
		return p;
	}

	static AnimationData scale(float duration) {
		AnimationData a = AnimationData.parse(new JSONObject());
		a.from = 0.5f;
		a.to = 1f;
		a.duration = duration;
		return a;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void partWithTimeWindowAppearsPlaysItsAnimationAndGoes() throws Exception {
		PartsInfo p = part("window");
		p.animations.add(scale(0.5f));
		long now = CronUtil.getAdjustedTime();
		p.visibleSince = now;
		// The window opens now and closes four seconds later. The view starts INVISIBLE and must
		// become visible, animate, then leave its parent.
		p.visibleUntil = now + 4;
		// the container key is hidden, as ViewRegistry's
		PartsRegistry.addParts(activity, p, "");

		HFImageView view = (HFImageView) overlay.getChildAt(0);
		assertEquals(View.INVISIBLE, view.getVisibility());
		waitFor(() -> view.getVisibility() == View.VISIBLE);
		AnimationSet set = (AnimationSet) view.getAnimation();
		assertTrue(set.hasStarted());
		assertTrue(set.getAnimations().get(0) instanceof ScaleAnimation);
		// A duration of 0.5 in AnimationData becomes 500 ms.
		assertEquals(500, set.getAnimations().get(0).getDuration());
		// Once the window ends, the view is removed from the overlay.
		waitFor(() -> view.getParent() == null);
	}

	@Test
	public void layersReplaceByIdCountDownAndStepFrames() throws Exception {
		PartsRegistry.addParts(activity, part("same"), "");
		PartsRegistry.addParts(activity, part("same"), "");
		// A second part with the same id replaces the first instead of adding a child.
		assertEquals(1, overlay.getChildCount());

		PartsInfo timer = part("timer");
		timer.format = "HH:mm:ss";
		// 3661 seconds is 1 h 1 min 1 s, so the text starts with 01:01:0. The last digit is left
		// open because a second may pass before the check.
		timer.endtime = CronUtil.getAdjustedTime() + 3661;
		new TimerTextPartsLayer(activity).addParts(timer, "");
		// Child indices follow insertion order: 0 is the replaced part, 1 the timer, 2 the frames
		// and 3 the still part.
		TimerTextView text = (TimerTextView) overlay.getChildAt(1);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertTrue(text.getText().toString().startsWith("01:01:0"));

		PartsInfo frames = part("frames");
		for (int i = 0; i < 2; i++) {
			FrameImagesData f = new FrameImagesData();
			f.path = "frame" + i;
			f.duration = 50L;
			frames.frames.add(f);
		}
		new PartsFramesLayout(activity).addParts(frames, "");
		FramesImageView framesView = (FramesImageView) overlay.getChildAt(2);
		// There are two frames of 50 ms each; frameIndex reaching 2 shows the view stepped through
		// both.
		waitFor(() -> framesView.frameIndex >= 2);
		// a frames part with no frames still shows
		new PartsFramesLayout(activity).addParts(part("still"), "");
		assertEquals(View.VISIBLE, overlay.getChildAt(3).getVisibility());
	}

	@Test
	public void animationsTakeTheirTimingAndGroups() throws Exception {
		View view = new View(activity);
		AnimationData a = scale(0.5f);
		a.delay = 0.25f;
		a.repeatcount = 2;
		a.autoreverse = true;
		AnimationData group = AnimationData.parse(new JSONObject());
		group.isGroup = true;
		group.groupData = new ArrayList<AnimationData>();
		group.groupData.add(scale(1f));
		ArrayList<AnimationData> list = new ArrayList<AnimationData>();
		list.add(a);
		list.add(group);
		AnimationManager.getInstance().play(view, list);

		AnimationSet set = (AnimationSet) view.getAnimation();
		Animation first = set.getAnimations().get(0);
		// delay 0.25 becomes a 250 ms start offset, and repeatcount and autoreverse become the
		// repeat count and REVERSE mode.
		assertEquals(250, first.getStartOffset());
		assertEquals(2, first.getRepeatCount());
		assertEquals(Animation.REVERSE, first.getRepeatMode());
		// A group entry becomes a nested AnimationSet holding its own animations.
		assertTrue(((AnimationSet) set.getAnimations().get(1)).getAnimations().get(0) instanceof ScaleAnimation);

		FadeAnimation fade = new FadeAnimation();
		fade.apply(view, scale(1f));
		assertTrue(fade.animation instanceof AlphaAnimation);
		AnimationData move = scale(1f);
		// Translate values are strings of two comma-separated numbers, unlike the float values
		// used for scale.
		move.from = "0,0";
		move.to = "10,20";
		TranslateAnimator translate = new TranslateAnimator();
		translate.apply(view, move);
		assertTrue(translate.animation instanceof TranslateAnimation);

		// a part from the bridge carries no animations
		View plain = new View(activity);
		// A part parsed from a Uri has an empty animation list, so play sets no animation on the
		// view.
		AnimationManager.getInstance().play(plain, PartsInfo.parse(android.net.Uri.parse("x://y")).animations);
		assertNull(plain.getAnimation());
		// with the hidden property names, a parsed animation's values are Boolean and the scale cast fails
		ArrayList<AnimationData> parsed = new ArrayList<AnimationData>();
		parsed.add(AnimationData.parse(new JSONObject()));
		assertThrows(ClassCastException.class, () -> AnimationManager.getInstance().play(plain, parsed));
	}
}
