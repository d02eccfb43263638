package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AssetLoaderTest {
	// An image comes from the downloaded file first. Without one, the fallback download (HTTPRequest.fileDownload)
	// sends a header whose name is hidden (empty), which the server refuses, so nothing loads and DrawableLoader
	// reports the failure.
	@Test
	public void imageComesFromTheDownloadedFileElseTheFailureIsReported() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PathConstants.init(activity);
		AssetLoader.initialize(activity);
		File data = new File("stubs/data/game");
		File local = new File(PathConstants.BASE_DIR + "res/tips.png");
		local.getParentFile().mkdirs();
		Files.copy(new File(data, "res/tips.png").toPath(), local.toPath());

		try (StubServer server = new StubServer(data)) {
			Config.serverName = server.url();
			assertNotNull(AssetLoader.loadDrawable("res/tips.png", false));
			assertNull(AssetLoader.loadDrawable("res/tips.png", true));
			assertFalse(new File(PathConstants.DOWNLOAD_DIR + "res/tips.png").exists());

			final List<String> failed = new ArrayList<String>();
			new DrawableLoader.LoadTask(new DrawableLoader.LoadCallback<DrawableLoader.LoadResult>() {
				public void onLoaded(DrawableLoader.LoadResult result) {}
				public void onFailed(DrawableLoader.LoadResult result) {
					failed.add(result.getTag());
				}
			}).execute("res/tips.png");
			for (int i = 0; i < 1000 && failed.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertEquals("res/tips.png", failed.get(0));
			assertTrue(server.requests.isEmpty());
		}
	}
}
