package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import jp.co.jalmevik.android.app.appInfo.RewardInfo;
import jp.co.jalmevik.android.app.view.BannerView;
import jp.co.jalmevik.android.app.view.LoadingDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {
	private Activity activity;
	private LoadingDialog loadingDialog;
	private BannerManager manager;

	@Before
	public void setUp() throws Exception {
		field("instance").set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		loadingDialog = new LoadingDialog(activity);
		manager = BannerManager.getInstance(activity, loadingDialog, new WebView(activity));
	}

	/** Config and list from the stand-in, selection up to the display, then a tap whose answer is an error code. */
	@Test
	public void bannerListTapAndErrorCode() throws Exception {
		try (StubServer server = new StubServer(new File("stubs/data/banners"))) {
			Config.serverName = server.url();
			manager.storeRewardInfo(RewardInfo.parse(new JSONObject()));
			AppState2.state = 1;
			manager.requestIfReady();
			// every pref key is "": the list (msg 6) ends up in the one entry
			final String list = new String(java.nio.file.Files.readAllBytes(new File("stubs/data/banners/6").toPath()), "UTF-8");
			waitFor(() -> list.equals(activity.getSharedPreferences("", 0).getAll().get("")));

			// installed ids [3], no entry matches, id 0 is picked and found; the display seconds are read from
			// a reward map whose one entry holds an Integer, so the Float cast fails before the banner shows
			assertThrows(ClassCastException.class, manager::refresh);
			assertNotNull(activity.findViewById(R.id.adBar));

			// what PrimaryBannerView sends after its show animation: the banner takes taps
			((Handler) field("handler").get(manager)).sendEmptyMessage(BannerManager.MSG_SHOW_BANNERS);
			shadowOf(Looper.getMainLooper()).idle();
			BannerView.bannerImage.performClick();
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.banner_error_click_errorcode_23), shadowOf(dialog).getMessage().toString());
			assertFalse(loadingDialog.isShowing());
			assertEquals("[POST /5, POST /6, POST /7]", server.requests.toString());
		}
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
		assertEquals(false, eligible.invoke(manager, 3, 0, now - 1L));
		assertEquals(true, eligible.invoke(manager, 3, 10, now + 60L));
		((HashMap<Integer, Integer>) field("lastShownTimes").get(manager)).put(3, now - 300);
		assertEquals(false, eligible.invoke(manager, 3, 10, now + 60L));
		assertEquals(true, eligible.invoke(manager, 3, 4, now + 60L));

		// weight pick: a random value in 0..total picks the entry whose range holds it, else 0
		HashMap<String, Object> entry = new HashMap<String, Object>();
		entry.put("", 4);
		field("totalWeight").set(manager, 10);
		Method pick = method("pickWeighted", ArrayList.class);
		Set<Object> picked = new HashSet<Object>();
		for (int i = 0; i < 200; i++) {
			picked.add(pick.invoke(manager, new ArrayList<HashMap<String, Object>>(Arrays.asList(entry))));
		}
		assertEquals(new HashSet<Object>(Arrays.asList(0, 4)), picked);
	}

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

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}
}
