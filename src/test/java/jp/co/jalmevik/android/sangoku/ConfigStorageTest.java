/*
 * Runs two config loaders through a shared Recorder callback, which logs every start, result and
 * failure reason in order and counts finished loads on a latch. The first test runs
 * LocalDataLoader through load, save, load, and expects a failure before the save and the saved
 * TimedValue after it. The second schedules one DelayedTaskScheduler run on a single-thread
 * executor and checks that only onStart fires and that the local server gets no request. It then
 * opens the server's config answer directly with a NetworkClient and parses it as a Result.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigStorageTest {
	/**
	 * events is a synchronized list because callbacks come from loader threads while the test
	 * thread reads it. ends counts successes and failures together down from expectedEnds, while
	 * started opens on the first onStart.
	 */
	static final class Recorder<T> implements Callback<T> {
		final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
		final CountDownLatch ends;
		final CountDownLatch started = new CountDownLatch(1);

		Recorder(int expectedEnds) {
			ends = new CountDownLatch(expectedEnds);
		}

		@Override
		public void onStart() {
			events.add("start");
			started.countDown();
		}

		@Override
		public void onSuccess(T result) {
			events.add(result);
			ends.countDown();
		}

		@Override
		public void onFailure(Reason reason) {
			events.add(reason);
			ends.countDown();
		}
	}

	@Test
	public void aSavedValueIsLoadedBack() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MessageOuterClass.TimedValue value = MessageOuterClass.TimedValue.newBuilder()
				.setTimestamp(123L).setDetail(MessageRuntimeTest.detail()).build();
		LocalDataLoader loader = new LocalDataLoader(context, "config");
		Recorder<MessageOuterClass.TimedValue> callback = new Recorder<>(2);
		loader.setCallback(callback);

		// The first load runs before anything is saved, so it ends in UNAVAILABLE. The order load,
		// save, load is what produces the four expected events.
		loader.startLoad();
		loader.save(value);
		loader.startLoad();
		// Waits for both ends (the latch was built with 2) before shutdown, so no callback is
		// still pending when events is compared.
		assertTrue(callback.ends.await(10, TimeUnit.SECONDS));
		loader.shutdown();

		assertEquals(Arrays.asList("start", Callback.Reason.UNAVAILABLE, "start", value), callback.events);
	}

	// ResourceFetcher asks for the connectivity service under a hidden (empty) name, gets null and stops
	// after onStart: the stand-in server is never asked. What it would do next is checked by hand.
	@Test
	public void aFetchStopsAfterStartAndTheServerAnswerParses() throws Exception {
		try (StubServer server = new StubServer(new File("stubs/data/messages"))) {
			final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
			DelayedTaskScheduler scheduler = new DelayedTaskScheduler(RuntimeEnvironment.getApplication(), "config", null,
					() -> executor, null);
			Recorder<DetailOuter.Detail> callback = new Recorder<>(1);
			scheduler.setCallback(callback);
			scheduler.schedule(0, null);
			assertTrue(callback.started.await(10, TimeUnit.SECONDS));
			// Shutting down and awaiting the executor means any later callback would already be in
			// events before the single-entry list is checked.
			executor.shutdown();
			assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
			assertEquals(Arrays.asList("start"), callback.events);
			assertTrue(server.requests.isEmpty());

			NetworkClient client = new ClientFactory().create();
			try (InputStream in = client.openStream(server.url() + "config")) {
				DetailOuter.Result result = DetailOuter.Result.parseFrom(in, ExtensionRegistryHolder.getInstance());
				assertTrue(result.hasData());
				assertEquals(MessageRuntimeTest.detail(), result.getData());
			} finally {
				// release is in finally, so the client is let go even when parsing or an assertion
				// fails.
				client.release();
			}
			// A path the server has no file for surfaces as FileNotFoundException from openStream.
			assertThrows(FileNotFoundException.class, () -> new ClientFactory().create().openStream(server.url() + "none"));
		}
	}
}
