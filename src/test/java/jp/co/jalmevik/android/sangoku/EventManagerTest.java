/*
 * Drives EventManager and its send queue against a local StubServer. setUp resets the singleton
 * through freshEventManager, so each test gets a new manager whose Sdk settings point at the
 * server. The tests follow initialize into the event thread and RequestStore, and check
 * RequestStore's 1000-row limit and delete path by setting its cached count with reflection. They
 * also run RequestSender with a WorkerThread to check the ten-row batch, the doubling back-off
 * after a 5xx and the hand-off of acknowledged ids.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private EventManager manager;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/data/events"));
        manager = freshEventManager(app, server);
    }

    @After
    public void tearDown() {
        // The server is closed after every test because setUp opens a new one each time.
        server.close();
    }

    /** Sdk.init, as the SDK's host app would call it (no code of this program calls it), and a new EventManager. */
    static EventManager freshEventManager(Application app, StubServer server) throws Exception {
        TreeMap<String, String> settings = new TreeMap<String, String>();
        settings.put("", server.url() + "ad");
        Sdk.init(app, settings);
        // EventManager keeps a static instance. Clearing it by reflection makes getInstance build
        // a new manager, so no state carries over from an earlier test.
        Field instance = EventManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return EventManager.getInstance();
    }

    @Test
    public void initializeStartsTheSdkAndItsFirstEventRunsIntoTheSqliteQueue() throws Exception {
        final Map<Thread, Throwable> died = new ConcurrentHashMap<Thread, Throwable>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions are recorded per thread, so the death of the event thread can be
        // asserted afterwards. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler(died::put);
        Thread events;
        try {
            manager.initialize(app, "key");
            events = manager.handler.getLooper().getThread();
            // join waits up to 5000 ms for the event thread to end, which it does once the queue
            // throws.
            events.join(5000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertTrue(manager.started);
        assertEquals("key", SdkConfig.appKey);
        assertTrue(manager.eventStore instanceof RequestStore);
        // The queue's database name is hidden (""): opening it ends the event thread.
        assertTrue(died.get(events) instanceof StringIndexOutOfBoundsException);
        assertTrue(Arrays.toString(died.get(events).getStackTrace()).contains("RequestStore.recordMap"));
    }

    /** An event with a name and no map is sent like one with an empty map (recordEventMap takes a null map too). */
    @Test
    public void eventWithNullMapIsSent() {
        manager.handler = new Handler(Looper.getMainLooper());
        assertTrue(manager.sendEventWithMap("login", null));
    }

    @Test
    public void queueTakesRowsUpTo1000AndDeletesOnlyAcknowledgedIds() throws Exception {
        RequestStore store = new RequestStore(app);
        Field count = RequestStore.class.getDeclaredField("cachedCount");
        count.setAccessible(true);
        // With cachedCount at 1000 the queue counts as full, so the two record calls below return
        // without opening the database.
        count.setInt(store, 1000);
        store.recordJson(1L, "", null);      // full: the database is not touched
        store.recordMap(1L, "", null);
        // Every id is -1, meaning none was acknowledged, so nothing is deleted.
        store.setIds(new int[] {-1, -1});    // nothing acknowledged: nothing deleted
        // At 999 there is room again. Both a record and an id array holding one real id (7) then
        // reach the database and throw.
        count.setInt(store, 999);
        // Each runnable must throw StringIndexOutOfBoundsException; fail() catches one that
        // returns normally.
        for (Runnable reachesDatabase : new Runnable[] {
                () -> store.recordJson(1L, "", null), () -> store.setIds(new int[] {-1, 7})}) {
            try {
                reachesDatabase.run();
                fail();
            } catch (StringIndexOutOfBoundsException e) {
                // the hidden database name
            }
        }
    }

    @Test
    public void senderTakesTenRowsBacksOffAfter5xxAndHandsOnAcknowledgedIds() throws Exception {
        SdkConfig.loadAppKey("key");
        final List<int[]> acknowledged = new ArrayList<int[]>();
        final int[] finished = {0};
        WorkerThread worker = new WorkerThread(new SendListener() {
            @Override public void onSendFinished() { finished[0]++; }
            @Override public void onValues(int[] ids) { acknowledged.add(ids.clone()); }
        }, new ThreadedHttpClient());
        JsonPayload[] rows = new JsonPayload[12];
        for (int i = 0; i < rows.length; i++) {
            // The buffer after the run holds 1 to 10, the i + 1 values of the first ten rows.
            rows[i] = new JsonPayload(i, "", "{}", i + 1);
        }
        RequestSender sender = new RequestSender(worker, rows);

        // A 503 reported before the run makes the sender double time, here from 1 to 2.
        worker.queue.listener.onError(503);
        worker.time = 1;
        sender.run();
        assertEquals(2, worker.time);                       // doubled after a 503
        // The first ten of the twelve rows fill the buffer, and the -1 after them marks where the
        // batch ends.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, -1}, Arrays.copyOf(worker.buffer, 11));
        // signing uses a hidden algorithm: the run ends there, before anything is sent
        assertEquals(1, finished[0]);
        assertTrue(server.requests.isEmpty());

        // onSent acknowledges through worker.pending, so the sender has to be placed there first.
        worker.pending = sender;
        worker.queue.listener.onSent(worker.buffer);
        assertEquals(0, worker.errorCode);
        // After the acknowledgement, the next polled item is the eleventh row, rows[10].
        assertSame(rows[10], sender.pollSentItem(new int[] {0}));   // the ten sent rows left the batch
        assertArrayEquals(worker.buffer, acknowledged.get(0));

        // With no 5xx recorded (errorCode is 0), a run resets time to 2 however large it was, here
        // 64.
        worker.time = 64;
        sender.run();
        assertEquals(2, worker.time);                       // no 5xx: back-off starts over
    }
}
