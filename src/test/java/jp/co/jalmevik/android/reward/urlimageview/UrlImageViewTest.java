/*
 * Loads an image over HTTP from a StubServer that serves the stubs/data/game folder. The test
 * polls the main looper until both listener callbacks arrive, then checks the drawable, the cache
 * flag and the cache file. Finally it checks that a second view with the same url is served
 * without a second request.
 */
package jp.co.jalmevik.android.reward.urlimageview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding: a missing cache file decodes to nothing
public class UrlImageViewTest {

	/** UrlImageView loads an image from the server, shows it and caches it; the next view takes it from the cache. */
	@Test
	public void loadsAndCaches() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		try (StubServer server = new StubServer(new File("stubs/data/game"))) {
			String url = server.url() + "res/tips.png";
			final List<String> events = new ArrayList<String>();
			UrlImageView.OnImageLoadListener listener = new UrlImageView.OnImageLoadListener() {
				public void onLoading(String u) { events.add("loading"); }
				public void onLoaded(String u) { events.add("loaded"); }
			};
			UrlImageView view = new UrlImageView(context);
			view.load(url, listener);
			// Waits up to 100 rounds of 50 ms (about 5 s) for both events.
			for (int i = 0; i < 100 && events.size() < 2; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("[loading, loaded]", events.toString());
			assertNotNull(view.getDrawable());
			assertTrue(view.isCached());
			// The cache file name is the decimal url.hashCode() in the context's cache folder, so
			// it may begin with a minus sign.
			assertTrue(new File(context.getCacheDir(), String.valueOf(url.hashCode())).isFile());

			UrlImageView second = new UrlImageView(context);
			events.clear();
			second.load(url, listener);
			// The cached load reports only loaded, synchronously, with no idle and no onLoading.
			assertEquals("[loaded]", events.toString());
			// The server still saw exactly one request across both views.
			assertEquals(1, server.requests.size());
		}
	}
}
