/*
 * Robolectric tests of several helpers: the form-posting and URL-fetching AsyncTasks, which run
 * against a StubServer, and then string builders and the Log2 logging front. The HTTP tests start
 * a task on the thread pool and use waiting to hold off until some thread is parked inside
 * runLoop. Only then do they enqueue and finish, because a finish that comes first ends the loop
 * at once. The server's recorded requests show what was really sent.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	/** PostFormTask: the hidden form charset ends the post before it is sent, so the fallback params are kept; a task without a fallback list posts too. */
	@Test
	public void failedPostKeepsFallbackParams() throws Exception {
		try (StubServer server = new StubServer(new File("stubs/data/game"))) {
			r_.clearFallbackParams();
			List<?> fallback = Arrays.asList("retry");
			PostFormTask task = new PostFormTask(fallback, Arrays.asList(new BasicNameValuePair("a", "1")));
			// 503 comes back although no request reached the server, as the isEmpty check below
			// shows.
			assertEquals(503, task.execute(server.url()).get().getValue());
			assertEquals(503, new PostFormTask(null, Arrays.asList(new BasicNameValuePair("a", "1"))).execute(server.url()).get().getValue());
			// Idling the main looper runs the tasks' completion step, which AsyncTask delivers on
			// the main thread; after it the fallback list has been saved.
			shadowOf(Looper.getMainLooper()).idle();
			// Equal to the first task's list only; the task given null added nothing.
			assertEquals(fallback, r_.saved);
			assertTrue(server.requests.isEmpty());
			r_.clearFallbackParams();
			assertTrue(r_.saved.isEmpty());
		}
	}

	/** HttpRequestTask: each queued URL is fetched, also the ones still queued at finish. */
	@Test
	public void queuedPingsAreSent() throws Exception {
		try (StubServer server = new StubServer(new File("stubs/data/game"))) {
			HttpRequestTask task = new HttpRequestTask("agent");
			// The task's loop runs on a pool thread while the test thread goes on to enqueue.
			task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
			while (!waiting()) Thread.sleep(20); // a finish before the loop starts ends it with nothing fetched
			task.enqueue(server.url() + "ping?a=1");
			task.enqueue(server.url() + "ping?a=2");
			// finish comes after both enqueues; the loop still fetches both URLs before it ends,
			// and get waits for that.
			task.finish();
			task.get();
			assertEquals(2, server.requests.size());
			// Fetched in queue order.
			assertEquals("/ping?a=2", server.requests.get(1).path);
		}
	}

	/** HttpRequestTask: a URL is queued at once while an earlier one is still being fetched. */
	@Test
	public void enqueueDoesNotWaitForAFetch() throws Exception {
		try (StubServer server = new StubServer(new File("stubs/data/game"));
				ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			HttpRequestTask task = new HttpRequestTask("agent");
			task.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
			while (!waiting()) Thread.sleep(20);
			task.enqueue("http://127.0.0.1:" + silent.getLocalPort() + "/");
			// accept returns once the task's fetch has connected, so from here on the task is
			// inside that fetch.
			try (Socket fetch = silent.accept()) { // answered only when closed
				Thread caller = new Thread(() -> task.enqueue(server.url() + "ping"));
				caller.start();
				// Waits at most 2 s; if enqueue blocked behind the hanging fetch, the caller
				// thread would still be alive.
				caller.join(2000);
				assertFalse(caller.isAlive());
				silent.close(); // the fetch and its retries fail
			}
			task.finish();
			task.get();
			// Only the ping reached the StubServer; the failed fetch to the silent socket is not
			// counted there.
			assertEquals(1, server.requests.size());
		}
	}

	private static boolean waiting() {
		// Matches any thread that has a runLoop frame and is in WAITING, which is how the task
		// sits on its empty queue.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement s : e.getValue())
				if (s.getMethodName().contains("runLoop") && e.getKey().getState() == Thread.State.WAITING) return true;
		return false;
	}

	/** QueryStringBuilder, UrlParams, ConfigString: each ends where its hidden text decides. */
	@Test
	public void stringRules() {
		QueryStringBuilder query = new QueryStringBuilder();
		// With no base URL the result is empty.
		assertEquals("", query.toQueryString());
		query.setBaseUrl("http://host/");
		query.setUserId("u");
		// Setting a user id leaves the text as just the base URL.
		assertEquals("http://host/", query.toQueryString());

		assertEquals("7", UrlParams.formatIdA(7));
		// 7 formats as "7" but 0 as empty text.
		assertEquals("", UrlParams.formatIdB(0));

		ConfigString record = new ConfigString();
		record.setVersion(3);
		assertEquals("3", record.serialize());
		record.setKind(Environment.fromValue("p"));
		String text = record.serialize();
		// Version 3 followed by kind p gives "3p".
		assertEquals("3p", text);
		ConfigString parsed = new ConfigString();
		// Parsing the serialized text with a body after it reads back the same version and kind.
		parsed.parse(text + "body");
		assertEquals(text, parsed.serialize());
	}

	/** Log2: the default logger passes INFO and up; a null logger silences it. */
	@Test
	public void logLevels() {
		ShadowLog.clear();
		Log2.logTrace("t");
		Log2.logWarning("w", null);
		Log2.logFatal("f", new Exception());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DefaultLogger");
		// Trace is below INFO and dropped; the warning and the fatal come out as WARN and ERROR.
		assertEquals(2, logs.size());
		assertEquals(Log.WARN, logs.get(0).type);
		assertEquals(Log.ERROR, logs.get(1).type);
		assertEquals(LogHandler.Level.INFO, Log2.getLogConfig());

		LogHandler previous = Log2.getLogger();
		Log2.setLogger(null);
		assertNull(Log2.getLogger());
		Log2.logFatal("f", null);
		// Still 2: with no logger set, nothing is written.
		assertEquals(2, ShadowLog.getLogsForTag("DefaultLogger").size());
		// The logger is static, so it is put back for other tests.
		Log2.setLogger(previous);
	}
}
