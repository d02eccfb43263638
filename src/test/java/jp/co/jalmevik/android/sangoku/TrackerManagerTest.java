/*
 * Robolectric tests of TrackerManager, the trackers it makes, the TrackingThread they post hits
 * to, and AndroidLogger. setUp clears the static instance of both singletons so that each test
 * gets fresh ones. A test then posts a hit, takes the queued Runnable off the worker's queue and
 * runs it on the test thread. Whether that run throws shows how far the hit got.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackerManagerTest {
	private Context app;
	private TrackerManager manager;
	private TrackingThread worker;

	// A fresh tracking thread each test: it waits 5 s before it takes hits, so the queued hits can be looked at.
	@Before
	public void setUp() throws Exception {
		for (Class<?> c : new Class<?>[] { TrackerManager.class, TrackingThread.class }) {
			// Without this reset a singleton from an earlier test, with its queued hits and
			// dry-run setting, would carry over.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		app = RuntimeEnvironment.getApplication();
		manager = TrackerManager.getInstance(app);
		worker = TrackingThread.getInstance(app);
	}

	// J14: a hit sent through a tracker is queued on the tracking thread. Run there, it ends in
	// RequestUtils.stripKeyPrefix, where the hidden (empty) keys make "".substring(1) throw, before the sender
	// (the thread itself fails the same way in initialize and then drops every hit). SessionTracker can't be
	// made: its hidden tracking id is empty.
	@Test
	public void hitReachesTheTrackingThreadAndEndsOnTheHiddenKeys() {
		ApiRequest tracker = manager.getOrCreateTracker("UA-1", "main");
		// The first tracker made becomes the default one.
		assertSame(tracker, manager.getDefaultTracker());

		tracker.sendRequest(RequestParams.create().copy());
		// poll takes the queued hit without waiting, before the worker's own loop would start on
		// it.
		Runnable hit = worker.getQueue().poll();
		assertNotNull(hit);
		assertThrows(StringIndexOutOfBoundsException.class, hit::run);

		assertThrows(IllegalArgumentException.class, () -> SessionTracker.getInstance(app));
	}

	// Sampling drops a hit whose rate is under 100 when its id hashes above the rate; a dry run pauses the
	// sender (not Thread.stop) and drops every hit. Dropped hits end quietly, before the hidden keys.
	@Test
	public void samplingAndDryRunDropHits() {
		// Rate 100 is never sampled out, so the hit goes on to the keys and throws; rate 0 is
		// dropped first here, so run returns quietly.
		assertThrows(StringIndexOutOfBoundsException.class, () -> postAndTake("100").run());
		postAndTake("0").run();

		manager.setDryRun(true);
		// setDryRun queues a task of its own; it is taken off first, so the next poll gets the
		// posted hit.
		assertNotNull(worker.getQueue().poll());
		// Rate 100, but the dry run drops it, so there is no exception.
		postAndTake("100").run();
	}

	@Test
	public void rateLimitLetsSixtyHitsThrough() {
		ApiRequest tracker = manager.getOrCreateTracker("UA-2", null);
		int passed = 0;
		// 61 tries with no time passing between them: the first 60 pass and the 61st is refused.
		for (int i = 0; i < 61; i++) {
			passed += tracker.tryAcquire() ? 1 : 0;
		}
		assertEquals(60, passed);
	}

	@Test
	public void loggerDropsMessagesBelowItsLevel() {
		AndroidLogger logger = new AndroidLogger();
		ShadowLog.clear();
		logger.info("a");
		logger.debug("b");
		logger.setLevel(Logger2.LogLevel.WARNING);
		logger.info("c");
		logger.warn("d");
		logger.error("e");
		logger.setLevel(Logger2.LogLevel.DEBUG);
		logger.debug("f");
		logger.verbose("g");

		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// AndroidLogger prefixes each message with the calling thread's toString, which
			// filters out other threads' logs; the last character is the text that was logged,
			// paired with its priority.
			if (item.msg.startsWith(Thread.currentThread().toString())) {
				logged.add(item.type + item.msg.substring(item.msg.length() - 1));
			}
		}
		// The default level passes INFO but not DEBUG (b is dropped); WARNING drops c; DEBUG
		// passes f but not VERBOSE g.
		assertEquals(Arrays.asList(Log.INFO + "a", Log.WARN + "d", Log.ERROR + "e", Log.DEBUG + "f"), logged);
	}

	private Runnable postAndTake(String value) {
		// With the keys empty, a single entry under "" is what the sampler reads as the rate.
		worker.post(Collections.singletonMap("", value));
		return worker.getQueue().poll();
	}
}
