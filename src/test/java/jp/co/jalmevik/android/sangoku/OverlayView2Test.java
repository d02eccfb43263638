/*
 * Tests the ad overlay that EventManager owns. setUp gets a fresh manager pointed at the local
 * server and a started Activity, and awaitLoaded pumps the main looper while images load. One test
 * goes through bindActivity and shutdown: the session is created, never loaded or shown, then
 * cleared. The other wires the manager, overlay and listener by hand and loads a GameConfig from
 * the server's ad file. It checks that the button, frame and image arrive, and that the overlay
 * still does not show.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayView2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private EventManager manager;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/data/events"));
        manager = EventManagerTest.freshEventManager(app, server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void awaitLoaded() throws InterruptedException {
        // Runs at least five rounds of 50 ms and stops once LoadableImageView is no longer busy,
        // giving up after 100 rounds (about 5 seconds). Each round idles the main looper so posted
        // load results are delivered.
        for (int i = 0; i < 100 && (i < 5 || LoadableImageView.isBusy()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void bindActivityRequestsTheOverlayAndShutdownReleasesIt() throws Exception {
        manager.bindActivity(activity);
        awaitLoaded();
        assertTrue(manager.started);
        OverlayView2 overlay = manager.getSession();
        // bindActivity creates and stores the overlay session even though its request fails.
        assertNotNull(overlay);
        // The ad request's header names are hidden (""): it fails, and nothing is loaded or shown.
        assertFalse(overlay.isResourceReady());
        assertFalse(OverlayView2.isShowing());
        manager.shutdown();
        // shutdown drops the session, so getSession returns null.
        assertNull(manager.getSession());
    }

    @Test
    public void adConfigLoadsImageFrameAndButtonAndTheOverlayTriesToShow() throws Exception {
        // Setting appContext, activity and the session directly lets loadResource run without
        // bindActivity or any ad request.
        manager.appContext = app;
        manager.activity = activity;
        OverlayView2 overlay = new OverlayView2(activity);
        manager.setSession(overlay);
        overlay.setListener(new OverlayListener(manager));
        String body = new String(Files.readAllBytes(new File("stubs/data/events/ad").toPath()), "UTF-8");
        // The config's base URL is the server's ad path, and its JSON is the same file the server
        // serves there.
        overlay.loadResource(new GameConfig(new URL(server.url() + "ad"), new JSONObject(body)));
        awaitLoaded();

        assertTrue(overlay.isResourceReady());
        // Exactly three requests means each resource was fetched once.
        assertEquals(3, server.requests.size());            // button, frame, image
        assertEquals(32, overlay.getImageWidth());             // the compiled nine-patch without its border
        assertNotNull(overlay.getImageView().getDrawable());
        assertTrue(overlay.getImageView().getBackground() instanceof NinePatchDrawable);
        // show(): the window manager's service name is hidden, so adding the window fails and nothing shows
        assertFalse(OverlayView2.isShowing());
        // State 0 together with isShowing false shows that the failed show left the overlay
        // unchanged.
        assertEquals(0, OverlayView2.getState());
        overlay.hide();
        assertEquals(0, OverlayView2.getState());            // nothing shown, nothing to hide
    }
}
