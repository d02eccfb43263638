/*
 * Robolectric tests that start MainActivity against a StubServer serving files from a data folder,
 * then drive the screen and check views, dialogs, media players and the requests the server saw.
 * start puts the server URL into Config, clears the BannerManager and SoundManager singletons,
 * records every MediaPlayer and loaded source, binds HttpService and waits for the first alert.
 * page and waitFor run the main looper until a condition holds, and requests renders the recorded
 * requests for comparison. tearDown destroys the activity and closes the server after each test.
 */
package jp.co.jalmevik.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.widget.ProgressBar;
import android.widget.VideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.jalmevik.android.app.appInfo.FooterInfo;
import jp.co.jalmevik.android.app.appInfo.ResourceData;
import jp.co.jalmevik.android.app.net.HttpService;
import jp.co.jalmevik.android.app.view.BannerView;
import jp.co.jalmevik.android.app.view.FooterBar;
import jp.co.jalmevik.android.app.view.MainWebView;
import jp.co.jalmevik.android.sangoku.BannerManager;
import jp.co.jalmevik.android.sangoku.AppState;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.DownloadHandler;
import jp.co.jalmevik.android.sangoku.FilePaths;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.PathConstants;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.SoundManager;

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
	/**
	 * A fresh, empty folder for each test; failedLoginShowsTheDialog uses it as a data folder that
	 * has no files.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;
	private ActivityController<MainActivity> controller;
	// the media players in the order they are made (SoundManager's first: BGM, SE, voice), and the sources they load
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * Each source passed to the media-info provider, in order; its size counts the loads.
	 */
	private final List<Object> loaded = new ArrayList<Object>();

	@After
	public void tearDown() {
		if (controller != null) {
			controller.destroy();
		}
		server.close();
		// Config.debugFlag is static, so it is reset here, or the true value set by
		// debugStartFallsBackToLogin would carry into later tests.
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
		// The login data was parsed into the login info; one entry of its no-history list is
		// checked.
		assertEquals(Integer.valueOf(33), activity.getLoginInfo().noHistroyList.get("battle"));
		// Two GETs of /: the login and the first page.
		assertEquals("[GET /, GET /]", gets());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.headerBar).getVisibility());
		// The hidden header also gets height 0, so it takes no space.
		assertEquals(0, activity.findViewById(R.id.headerBar).getLayoutParams().height);
		assertEquals(View.GONE, activity.findViewById(R.id.footerBar).getVisibility());
		assertEquals(activity.getString(R.string.network_error_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.videoview).getVisibility());

		// Skipping ends the movie; waitFor keeps running the looper until the download back view
		// is gone.
		activity.findViewById(R.id.skiptext).performClick();
		waitFor(() -> activity.findViewById(R.id.download_back).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.videoview).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.downloading_layout).getVisibility());
	}

	// J1: login data that can't be had ends in the message dialog, before any page
	@Test
	public void failedLoginShowsTheDialog() throws Exception {
		MainActivity activity = start(folder.getRoot().getPath());
		// No login info was made, and only the single login request was sent.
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
		// Drops the requests made by start, so the list checked at the end holds only this test's
		// page loads.
		server.requests.clear();
		// Each page call waits for a new alert, the failed page's network-error alert, before the
		// next step begins.
		page(() -> web.loadPage(server.url() + "a", true));
		page(() -> web.loadPage(server.url() + "b", true));
		page(() -> web.loadPage(server.url() + "battle", true));
		page(() -> web.reload());
		web.removeFromHistory(server.url() + "a");
		page(() -> web.goBack());
		// Not wrapped in page: this second goBack adds no request to the list.
		web.goBack();
		page(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		// Trace: after a, b and battle, reload fetches b, because battle is kept out of the
		// history; removing a leaves / before b, so goBack fetches /; the alert's retry then
		// fetches / again.
		assertEquals("[GET /a, GET /b, GET /battle, GET /b, GET /, GET /]", gets());
	}

	// J3: the header's button (bounds and state from the login data) and a footer menu bound from its data open
	// their links in the MainWebView (the hidden prefix makes every link a plain URL load)
	@Test
	public void headerAndFooterButtonsOpenTheirLinks() throws Exception {
		MainActivity activity = start("stubs/data/game");
		MainWebView web = (MainWebView) activity.findViewById(R.id.webView);
		View top = activity.findViewById(R.id.top);
		// The login data's width of 4, scaled by LayoutMetrics.scale; performClick runs the click
		// listener even on a disabled view.
		assertEquals((int) (4 * LayoutMetrics.scale), top.getLayoutParams().width);
		assertFalse(top.isEnabled());
		top.performClick();
		assertEquals(server.url() + "0044", shadowOf(web).getLastLoadedUrl());

		FooterBar footer = (FooterBar) activity.findViewById(R.id.footerBar);
		// bind replaces the footer's data; the 50 in it, scaled, gives the asserted height.
		footer.bind(FooterInfo.parse(new JSONObject("{\"\": {\"\": {\"\": \"menu\"}}, \"kalao|\": 50}")));
		assertEquals((int) (50 * LayoutMetrics.scale), footer.getLayoutParams().height);
		activity.findViewById(R.id.footer_menu).performClick();
		assertEquals(server.url() + "menu", shadowOf(web).getLastLoadedUrl());
	}

	// J20 (debug): the host list's URL is hidden, so its fetch fails, no list is added to main_frame, and the app
	// logs in to the server already set
	@Test
	public void debugStartFallsBackToLogin() throws Exception {
		// Set before start so the debug start path runs; tearDown clears it.
		Config.debugFlag = true;
		MainActivity activity = start("stubs/data/game");
		assertNotNull(activity.getLoginInfo());
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.main_frame);
		// The movie layout is still the last child of main_frame, so no host list view was added
		// on top of it.
		assertTrue(frame.getChildAt(frame.getChildCount() - 1).getId() == R.id.movielayout);
	}

	// J6: login (MSG_MAIN_READY) and the movie's end (MSG_DOWNLOAD_READY) download the login's resource list: a
	// file that fails PathConstants' checks is counted on the download screen; the fetch stops at the hidden
	// connectivity service name, so nothing is fetched and the error sends message 3, which shows the dialog
	// over the download screen; the bridge's message 6 reads its movie from a hidden query, finds none and resets
	@Test
	public void movieEndDownloadsTheResourcesAndTheHandlerTakesItsMessages() throws Exception {
		MainActivity activity = start("stubs/data/game");
		ResourceData tips = new ResourceData();
		tips.source = tips.storepath = "res/tips.png";
		// The real file's length, so the progress bar's maximum equals it once the download screen
		// counts the file.
		tips.size = new File("stubs/data/game/res/tips.png").length();
		// Added after login, so the download at the movie's end includes it.
		activity.getLoginInfo().resurcesInfo.add(tips);
		// Fires the VideoView's completion listener directly, as the movie ending would, then
		// waits for the next alert.
		page(() -> shadowOf((VideoView) activity.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null));
		assertEquals(activity.getString(R.string.dialog_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(tips.size, ((ProgressBar) activity.findViewById(R.id.downloading_progress)).getMax());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.downloading_layout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.download_back).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.videoview).getVisibility());
		// The file was never written into the download folder.
		assertFalse(new File(PathConstants.BASE_DIR + tips.storepath).exists());
		// No new GET: the download fetched nothing.
		assertEquals("[GET /, GET /]", gets());

		activity.sendMsgToHandler(DownloadHandler.MSG_START_URL, "movie?=op&=0");
		// Runs the looper so the handler takes the message before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(DownloadHandler.loading);
		assertEquals(View.GONE, activity.findViewById(R.id.videoview).getVisibility());
	}

	// J5: when the download starts, the first BGM plays, looping, from the download folder, pauses with the
	// activity and plays again when it resumes, also once the banner store has saved the server's answer
	@Test
	public void firstBgmPlaysAndFollowsPauseAndResume() throws Exception {
		final MainActivity activity = start("stubs/data/game");
		// Waiting for the banner prefs first lets the banner requests finish before the movie is
		// skipped.
		waitFor(() -> !activity.getSharedPreferences("banner", 0).getAll().isEmpty());
		// A one-byte file at the BGM path for the default version is all the player needs as its
		// source.
		write(FilePaths.bgmPath + Config.defaultVersion);
		// The first player made is the BGM player, following SoundManager's creation order.
		MediaPlayer bgm = players.get(0);
		activity.findViewById(R.id.skiptext).performClick();
		// A wait rather than a plain check, because the download and the BGM start run after the
		// click.
		waitFor(bgm::isPlaying);
		assertTrue(bgm.isLooping());
		controller.pause();
		assertFalse(bgm.isPlaying());
		controller.resume();
		assertTrue(bgm.isPlaying());
	}

	// J4: the bridge the program sets on MainWebView consumes every alert; under the hidden prefixes the first
	// branch, the sound command, takes each message: its parameters all read the one hidden name, so it loads
	// BGM 2 and its stop parameter resets the player again
	@Test
	public void bridgeAlertGoesToTheSoundCommand() throws Exception {
		MainActivity activity = start("stubs/data/game");
		// BGM 2's file must be in place before the alert, whose command loads BGM 2.
		write(FilePaths.bgmPath + 2);
		MainWebView web = (MainWebView) activity.findViewById(R.id.webView);
		final List<Boolean> results = new ArrayList<Boolean>();
		// onJsAlert returns true when the alert is consumed; the JsResult receiver records whether
		// the result was confirmed, so [true] means exactly one confirm.
		assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, server.url(), "loading?=2",
				new JsResult(result -> results.add(result.getResult()))));
		assertEquals("[true]", results.toString());
		assertEquals(1, loaded.size());
		// After the stop, the first player is back in IDLE, as after a reset.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(players.get(0)).getState());
	}

	// J9: login hands BannerManager the reward info and requests the banner config (5) and list (6) from the
	// server, kept in the one hidden pref; the bridge's refresh selects from them up to the display, where the
	// reward map (all keys hidden, its one entry an Integer) fails the Float cast; once shown, a tap on the banner
	// posts its request (7), whose error code opens its dialog
	@Test
	public void bannersFromLoginToTheErrorCodeDialog() throws Exception {
		final MainActivity activity = start("stubs/data/game");
		// The stub's file for request 6, read as UTF-8; the banner prefs must end up holding
		// exactly this string.
		final String list = new String(Files.readAllBytes(new File("stubs/data/game/6").toPath()), "UTF-8");
		waitFor(() -> list.equals(activity.getSharedPreferences("banner", 0).getAll().get("")));
		BannerManager banners = BannerManager.getInstance(activity, null, null);
		assertThrows(ClassCastException.class, banners::refresh);
		assertNotNull(activity.findViewById(R.id.adBar));

		// what PrimaryBannerView sends after its show animation
		Field handler = BannerManager.class.getDeclaredField("handler");
		handler.setAccessible(true);
		((Handler) handler.get(banners)).sendEmptyMessage(BannerManager.MSG_SHOW_BANNERS);
		shadowOf(Looper.getMainLooper()).idle();
		// bannerImage is a static field of BannerView; the click sends request 7 and page waits
		// for the error dialog.
		page(() -> BannerView.bannerImage.performClick());
		assertEquals(activity.getString(R.string.banner_error_click_errorcode_23),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Only POSTs are counted: 5 and 6 from login, 7 from the click.
		assertEquals("[POST /5, POST /6, POST /7]", requests("POST"));
	}

	// J9: an activity made again, as on rotation, logs in again and the banners go on its own screen
	@Test
	public void recreatedActivityShowsTheBannersOnItsOwnScreen() throws Exception {
		final String list = new String(Files.readAllBytes(new File("stubs/data/game/6").toPath()), "UTF-8");
		final MainActivity first = start("stubs/data/game");
		waitFor(() -> list.equals(first.getSharedPreferences("banner", 0).getAll().get("")));
		// recreate destroys the activity and makes it again on the same controller, so
		// controller.get returns the new one.
		controller.recreate();
		final MainActivity activity = controller.get();
		// Both logins' requests must have arrived, and the new activity's prefs must hold the list
		// again.
		waitFor(() -> requests("POST").equals("[POST /5, POST /6, POST /5, POST /6]")
				&& list.equals(activity.getSharedPreferences("banner", 0).getAll().get("")));
		assertThrows(ClassCastException.class, BannerManager.getInstance(activity, null, null)::refresh);
		assertNotNull(activity.findViewById(R.id.adBar));
	}

	/**
	 * Order matters: the server and Config.serverName first, then the singletons and media
	 * shadows, then the HttpService binding, and the activity is built only after all of these.
	 */
	private MainActivity start(String data) throws Exception {
		server = new StubServer(new File(data));
		Config.serverName = server.url();
		// a new process: no singleton is left from an earlier test's activity
		for (Class<?> type : new Class<?>[] { BannerManager.class, SoundManager.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Robolectric plays no media: a player started before it has a source fails as on a device; any source
		// given plays for a second
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(player);
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			loaded.add(source);
			// The second argument, 0, is the preparation delay, so prepare completes at once.
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		Application app = RuntimeEnvironment.getApplication();
		// Binding to HttpService returns the binder of a service that Robolectric really sets up,
		// so the activity's connection gets a working binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HttpService.class),
				Robolectric.setupService(HttpService.class).onBind(null));
		// setup runs create, start, postCreate, resume and visible in turn.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// Every start ends in some alert, either the network error or the login-failure dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	private void page(Runnable action) throws Exception {
		// Captures the latest alert so the wait ends only once the action has produced a different
		// one; an action that raises no new alert fails at the waitFor timeout.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
	}

	private String gets() {
		return requests("GET");
	}

	private String requests(String method) {
		List<String> found = new ArrayList<String>();
		// Iterates a snapshot of the server's list, keeping in arrival order each matching
		// request's toString, such as GET /a.
		for (StubServer.Request request : new ArrayList<StubServer.Request>(server.requests)) {
			if (request.method.equals(method)) {
				found.add(request.toString());
			}
		}
		return found.toString();
	}

	private static void write(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		// The content is a single zero byte; the tests only need the file to be in place.
		Files.write(file.toPath(), new byte[1]);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of running the main looper and sleeping 10 ms, about five seconds,
		// ending early once done holds; the final assert fails the test on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
