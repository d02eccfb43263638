/*
 * Exercises HttpRequestService against a local StubServer rooted in a temporary folder. setUp
 * points Config.serverName at the stub, initialises PathConstants, and registers a
 * Robolectric-built HttpService so that binding from the activity reaches it. Each test records
 * listener callbacks as strings in events. Results arrive on the main looper, so await polls until
 * enough have come in, and the whole sequence is then compared at once.
 */
package jp.co.jalmevik.android.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.co.jalmevik.android.app.appInfo.ResourceData;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.PathConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Synchronized because await reads its size on the test thread while callbacks add to it.
	 */
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private StubServer server;
	private HttpRequestService requests;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(folder.getRoot());
		Config.serverName = server.url();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PathConstants.init(activity);
		HttpService service = Robolectric.setupService(HttpService.class);
		// Makes a bindService for HttpService from this application connect to this instance's
		// binder.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, HttpService.class), service.onBind(null));
		requests = new HttpRequestService(activity);
	}

	@After
	public void tearDown() {
		// Each test starts with a fresh server, and this closes the previous one.
		server.close();
	}

	// J6: only the files that fail PathConstants.isValid are counted (a stale one is deleted first). The fetch loop
	// then stops at isConnected(), whose service name is hidden, so nothing is fetched and the download ends in
	// an error; a list with nothing to fetch completes.
	@Test
	public void downloadChecksTheListAndFailsWithoutConnection() throws Exception {
		// res/a holds 5 bytes modified at 1000 s, matching its entry (size 5, timestamp 1000), so
		// it counts as valid. res/b holds 3 bytes at 1000 s against size 4 and timestamp 2000, so
		// it is stale.
		File valid = write(PathConstants.BASE_DIR + "res/a", "12345", 1000);
		File stale = write(PathConstants.BASE_DIR + "res/b", "old", 1000);
		// The expected "start 2 10" counts res/b (4) and res/c (6): two files and 10 bytes to
		// fetch.
		requests.download(list(resource("res/a", 5, 1000), resource("res/b", 4, 2000), resource("res/c", 6, 3000)), listener());
		await(2);
		assertEquals(Arrays.asList("start 2 10", "error"), events);
		assertTrue(valid.isFile());
		// The stale file is gone, while the valid one stays untouched.
		assertFalse(stale.exists());

		events.clear();
		requests.download(list(resource("res/a", 5, 1000)), listener());
		await(1);
		// With nothing to fetch there is no onStart, and onComplete gets null progress.
		assertEquals(Arrays.asList("complete null"), events);
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void getReportsTheRedirectThenTheBodyAndAFailureAsError() throws Exception {
		// These side files shape the stub's reply for /old: status 302 with a Location of /page.
		write(folder.getRoot() + "/old.status", "302", 0);
		write(folder.getRoot() + "/old.headers", "Location: /page", 0);
		write(folder.getRoot() + "/page", "hello", 0);
		requests.get(server.url() + "old", recorder());
		await(2);
		// No file exists for "missing", so this request ends in onError.
		requests.get(server.url() + "missing", recorder());
		await(3);
		// The redirect is reported as an absolute URL, and then the followed page's body arrives
		// as a success.
		assertEquals(Arrays.asList("redirect " + server.url() + "page", "success hello", "error"), events);
	}

	// postAuth's hook adds the body's hash under a hidden (empty) header name, which the server refuses.
	@Test
	public void postSendsTheBodyAndPostAuthEndsInErrorOnItsHashHeader() throws Exception {
		write(folder.getRoot() + "/api", "ok", 0);
		requests.post(server.url() + "api", "{\"a\":1}", recorder());
		await(1);
		requests.postAuth(server.url() + "api", "{\"b\":2}", recorder());
		await(2);
		assertEquals(Arrays.asList("success ok", "error"), events);
		// Only the plain post reached the server, so the postAuth request was never recorded.
		assertEquals(1, server.requests.size());
		assertEquals("{\"a\":1}", server.requests.get(0).body);
	}

	/**
	 * Pumps the main looper and sleeps 10 ms per round until count events arrive or 1000 rounds
	 * (about 10 s) pass. A timeout does not fail here; the assertions that follow do.
	 */
	private void await(int count) throws InterruptedException {
		for (int i = 0; i < 1000 && events.size() < count; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Creates parent folders first; setLastModified takes milliseconds, so seconds is multiplied
	 * by 1000.
	 */
	private static File write(String path, String text, long seconds) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		file.setLastModified(seconds * 1000);
		return file;
	}

	private static ResourceData resource(String path, long size, long timestamp) {
		ResourceData data = new ResourceData();
		data.source = path;
		data.storepath = path;
		data.size = size;
		data.timestamp = timestamp;
		return data;
	}

	private static ArrayList<ResourceData> list(ResourceData... data) {
		return new ArrayList<ResourceData>(Arrays.asList(data));
	}

	/**
	 * Logs each callback as a word plus the progress count and byte total, so a whole run compares
	 * as one list.
	 */
	private DownLoadListener listener() {
		return new DownLoadListener() {
			public void onStart(DownLoadProgress p) { events.add("start " + p.count + " " + p.bytes); }
			public void onProgressUpdate(DownLoadProgress p) { events.add("progress " + p.count + " " + p.bytes); }
			public void onComplete(DownLoadProgress p) { events.add(p == null ? "complete null" : "complete " + p.count + " " + p.bytes); }
			public void onCanceled() { events.add("canceled"); }
			public void onError() { events.add("error"); }
		};
	}

	private HttpResponseListener<String> recorder() {
		return new HttpResponseListener<String>() {
			public void onSuccess(String data) { events.add("success " + data); }
			public void onError() { events.add("error"); }
			public void onRedirect(String url) { events.add("redirect " + url); }
		};
	}
}
