/*
 * Checks that the app's analytics wrappers forward to the SDK. AnalyticsManager records each call
 * as a name with a bracketed argument list in a static list. setUp creates AppState and clears
 * that list, so each test's expected sequence starts empty.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.Arrays;

import jp.appAdForce.android.AdManager;
import jp.appAdForce.android.AnalyticsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConversionTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new AppState(activity.getApplicationContext());
		AnalyticsManager.reported.clear();
	}

	// J13: the facade, the activity's UI-thread tasks and the SDK objects reach the SDK with their arguments.
	@Test
	public void callsReachTheSdkWithTheirArguments() {
		AnalyticsFacade.trackEvent("battle", "win", "stage1", 3);
		ActivityAnalytics.trackScreen(activity, "top");
		ActivityAnalytics.trackOrder(activity, "JPY", "o1", "shop", "100", "8", "0");
		ActivityAnalytics.trackOrderWithPrice(activity, "JPY", "o2", "shop", "100", "8", "0", 100.0, 2, "gem");
		AppState.trackEventWithValue("login", "1");
		new AdManagerWrapper(activity).postMessage("hello");
		// The call h(1, "ok") arrives as LtvManager.notifyResult with the same two arguments.
		new ActivityAdManager(activity, new AdManager(activity)).h(1, "ok");

		assertEquals(Arrays.asList("j[battle, win, stage1, 3]", "s[top]", "i[JPY, o1, shop, 100, 8, 0]",
				"w[JPY, o2, shop, 100, 8, 0, 100.0, 2, gem]", "AdManager.q[login, 1]",
				"AdManager.onMessage[hello]", "LtvManager.notifyResult[1, ok]"), AnalyticsManager.reported);
	}

	// LTV: a report needs no params; params put before a report go with it, once.
	@Test
	public void ltvSendsPendingParamsWithTheNextReportOnly() {
		// Nothing is pending yet, so this report is h[7] followed by an empty u.
		LtvTracker.sendLtv(7);
		LtvTracker.putParam("item", "gem");
		LtvTracker.sendLtvWithName(8, "gacha");
		LtvTracker.sendLtv(9);

		// Trace: 7 gives h and u[]; putParam gives x[item, gem]; the named 8 gives t and u[]; 9
		// gives h and u[] again, with no second x, so the param went out only once.
		assertEquals(Arrays.asList("LtvManager.h[7]", "LtvManager.u[]", "LtvManager.x[item, gem]",
				"LtvManager.t[8, gacha]", "LtvManager.u[]", "LtvManager.h[9]", "LtvManager.u[]"),
				AnalyticsManager.reported);
	}
}
