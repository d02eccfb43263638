/*
 * Checks BannerManager's rules through reflection: whether a package is installed, whether a
 * banner is eligible, and the weighted pick. Eligibility depends on an expiry and on the minutes
 * since the banner was last shown. setUp clears the static singleton, so each test gets a manager
 * built for its own activity.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import jp.co.jalmevik.android.app.view.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {
	private Activity activity;
	private BannerManager manager;

	@Before
	public void setUp() throws Exception {
		// instance is static, so the receiver passed is null.
		field("instance").set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager = BannerManager.getInstance(activity, new LoadingDialog(activity), new WebView(activity));
	}

	@Test
	public void rules() throws Exception {
		// already installed
		assertFalse(manager.isNotInstalled(activity.getPackageName()));
		assertTrue(manager.isNotInstalled("jp.example.absent"));
		assertTrue(manager.isNotInstalled(""));

		// expiry, then the interval (minutes) since the last showing
		int now = BannerManager.currentTimeSeconds();
		Method eligible = method("isEligible", int.class, int.class, long.class);
		// Arguments are id 3, interval in minutes, and expiry in seconds. An expiry one second ago
		// gives false even with a zero interval.
		assertEquals(false, eligible.invoke(manager, 3, 0, now - 1L));
		// With the expiry a minute ahead and no recorded showing, the banner is eligible.
		assertEquals(true, eligible.invoke(manager, 3, 10, now + 60L));
		((HashMap<Integer, Integer>) field("lastShownTimes").get(manager)).put(3, now - 300);
		// Last shown 300 s (5 min) ago: a 10-minute interval has not yet passed, so false, while 4
		// minutes has, so true.
		assertEquals(false, eligible.invoke(manager, 3, 10, now + 60L));
		assertEquals(true, eligible.invoke(manager, 3, 4, now + 60L));

		// weight pick: a random value below the total picks the entry whose range holds it, else 0
		HashMap<String, Object> entry = new HashMap<String, Object>();
		// One entry of weight 4 against a total of 10: a value from 0 to 3 picks 4, while 4 to 9
		// falls outside every range and gives 0. The 200 tries are there so that both outcomes
		// appear.
		entry.put("", 4);
		field("totalWeight").set(manager, 10);
		Method pick = method("pickWeighted", ArrayList.class);
		Set<Object> picked = new HashSet<Object>();
		for (int i = 0; i < 200; i++) {
			picked.add(pick.invoke(manager, new ArrayList<HashMap<String, Object>>(Arrays.asList(entry))));
		}
		assertEquals(new HashSet<Object>(Arrays.asList(0, 4)), picked);
	}

	/**
	 * Looks up members declared on BannerManager itself, not inherited ones, and opens private
	 * ones.
	 */
	private static Field field(String name) throws Exception {
		Field f = BannerManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Method method(String name, Class<?>... types) throws Exception {
		Method m = BannerManager.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m;
	}
}
