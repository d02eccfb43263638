package jp.co.jalmevik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.jalmevik.android.app.appInfo.FooterInfo;
import jp.co.jalmevik.android.app.net.HttpService;
import jp.co.jalmevik.android.app.view.FooterBar;
import jp.co.jalmevik.android.app.view.MainWebView;
import jp.co.jalmevik.android.sangoku.AppState;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private ActivityController<MainActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy();
		}
		server.close();
		Config.debugFlag = false;
	}

	// J1: login data from the game server; the header is bound from it (its visible and height keys read the
	// button object, so it hides) and the footer, which the data can't hold, is gone; the first page ends in the
	// network-error alert (the hidden pattern can't rewrite it); when the movie ends, the download runs and the
	// download screen goes; the ad-conversion reports have the app's context
	@Test
	public void startLogsInAndShowsTheMainScreen() throws Exception {
		MainActivity activity = start("stubs/data/game");
		assertSame(activity.getApplicationContext(), AppState.context);
		assertEquals(Integer.valueOf(33), activity.getLoginInfo().noHistroyList.get("battle"));
		assertEquals("[GET /, GET /]", gets());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.headerBar).getVisibility());
		assertEquals(0, activity.findViewById(R.id.headerBar).getLayoutParams().height);
		assertEquals(View.GONE, activity.findViewById(R.id.footerBar).getVisibility());
		assertEquals(activity.getString(R.string.network_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.videoview).getVisibility());

		activity.findViewById(R.id.skiptext).performClick();
		waitFor(() -> activity.findViewById(R.id.download_back).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.videoview).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.downloading_layout).getVisibility());
	}

	// J1: login data that can't be had ends in the message dialog, before any page
	@Test
	public void failedLoginShowsTheDialog() throws Exception {
		MainActivity activity = start(folder.getRoot().getPath());
		assertNull(activity.getLoginInfo());
		assertEquals(activity.getString(R.string.dialog_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("[GET /]", gets());
	}

	// J2: each page is fetched and, failing, shows the network-error alert whose retry reloads; the history
	// keeps the pages but those of a no-history rule, reloads the last, removes one, and goes back
	@Test
	public void pagesAndHistory() throws Exception {
		MainActivity activity = start("stubs/data/game");
		final MainWebView web = (MainWebView) activity.findViewById(R.id.webView);
		server.requests.clear();
		page(() -> web.loadPage(server.url() + "a", true));
		page(() -> web.loadPage(server.url() + "b", true));
		page(() -> web.loadPage(server.url() + "battle", true));
		page(() -> web.reload());
		web.removeFromHistory(server.url() + "a");
		page(() -> web.goBack());
		web.goBack();
		page(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertEquals("[GET /a, GET /b, GET /battle, GET /b, GET /, GET /]", gets());
	}

	// J3: the header's button (bounds and state from the login data) and a footer menu bound from its data open
	// their links in the MainWebView (the hidden prefix makes every link a plain URL load)
	@Test
	public void headerAndFooterButtonsOpenTheirLinks() throws Exception {
		MainActivity activity = start("stubs/data/game");
		MainWebView web = (MainWebView) activity.findViewById(R.id.webView);
		View top = activity.findViewById(R.id.top);
		assertEquals((int) (4 * LayoutMetrics.scale), top.getLayoutParams().width);
		assertFalse(top.isEnabled());
		top.performClick();
		assertEquals(server.url() + "0044", shadowOf(web).getLastLoadedUrl());

		FooterBar footer = (FooterBar) activity.findViewById(R.id.footerBar);
		footer.bind(FooterInfo.parse(new JSONObject("{\"\": {\"\": {\"\": \"menu\"}}, \"kalao|\": 50}")));
		assertEquals((int) (50 * LayoutMetrics.scale), footer.getLayoutParams().height);
		activity.findViewById(R.id.footer_menu).performClick();
		assertEquals(server.url() + "menu", shadowOf(web).getLastLoadedUrl());
	}

	// J20 (debug): the host list's URL is hidden, so its fetch fails, no list is added to main_frame, and the app
	// logs in to the server already set
	@Test
	public void debugStartFallsBackToLogin() throws Exception {
		Config.debugFlag = true;
		MainActivity activity = start("stubs/data/game");
		assertNotNull(activity.getLoginInfo());
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.main_frame);
		assertTrue(frame.getChildAt(frame.getChildCount() - 1).getId() == R.id.movielayout);
	}

	private MainActivity start(String data) throws Exception {
		server = new StubServer(new File(data));
		Config.serverName = server.url();
		// Robolectric plays no media: a player started before it has a source fails as on a device
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HttpService.class),
				Robolectric.setupService(HttpService.class).onBind(null));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	private void page(Runnable action) throws Exception {
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
	}

	private String gets() {
		List<String> gets = new ArrayList<String>();
		for (StubServer.Request request : new ArrayList<StubServer.Request>(server.requests)) {
			if (request.method.equals("GET")) {
				gets.add(request.toString());
			}
		}
		return gets.toString();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
