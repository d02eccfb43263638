/*
 * Two checks on asset loading in the app's storage folders from PathConstants. The first copies a
 * real PNG into BASE_DIR and loads it through AssetLoader, from the local file and by the other
 * route. It then runs DrawableLoader's async task and expects a reported failure with no request
 * reaching the server. The second builds a zip inside a package written at runtime and points
 * AssetLoader at an AssetManager reading it. ZipUnpacker then unpacks the zip while the debug flag
 * is set.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
			// With false, the copy under BASE_DIR is read and decodes to a drawable.
			assertNotNull(AssetLoader.loadDrawable("res/tips.png", false));
			// With true, the call returns null and writes nothing under DOWNLOAD_DIR.
			assertNull(AssetLoader.loadDrawable("res/tips.png", true));
			assertFalse(new File(PathConstants.DOWNLOAD_DIR + "res/tips.png").exists());

			final List<String> failed = new ArrayList<String>();
			new DrawableLoader.LoadTask(new DrawableLoader.LoadCallback<DrawableLoader.LoadResult>() {
				public void onLoaded(DrawableLoader.LoadResult result) {}
				public void onFailed(DrawableLoader.LoadResult result) {
					// The tag is the path passed to execute, so the failure can be matched to its
					// request.
					failed.add(result.getTag());
				}
			}).execute("res/tips.png");
			// Waits up to 1000 rounds of 10 ms for the failure callback.
			for (int i = 0; i < 1000 && failed.isEmpty(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertEquals("res/tips.png", failed.get(0));
			// No request reached the stub server at all.
			assertTrue(server.requests.isEmpty());
		}
	}

	// J6 (debug start): ZipUnpacker unpacks the asset zip into the imported-data folder, each file under its own
	// entry path, whether a directory entry comes before it or not
	@Test
	public void zipFilesLandUnderTheirEntryPaths() throws Exception {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PathConstants.init(activity);
		// the app has no assets of its own: the zip is an asset of a package made here
		File apk = new File(PathConstants.BASE_DIR + "assets.apk");
		// The outer package holds assets/data.zip. The inner zip has a "res/" directory entry and
		// the files res/a.txt, b.txt and c/d.txt, each containing its own entry name, so reading a
		// file back proves it landed at its own path. Only res/a.txt has a directory entry before
		// it.
		Files.write(apk.toPath(), zip("assets/data.zip", zip("res/", "", "res/a.txt", "res/a.txt", "b.txt", "b.txt", "c/d.txt", "c/d.txt")));
		final AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		// Only getResources is overridden, so AssetLoader sees the package's assets while
		// everything else comes from the activity.
		AssetLoader.initialize(new ContextWrapper(activity) {
			public Resources getResources() {
				return new Resources(assets, activity.getResources().getDisplayMetrics(), null);
			}
		});
		// Config is static, so the flag is set only around the extraction and reset afterwards,
		// keeping it out of later tests.
		Config.debugFlag = true;
		ZipUnpacker.init(activity);
		ZipUnpacker.extractZip("data.zip");
		Config.debugFlag = false;
		for (String path : new String[] { "res/a.txt", "b.txt", "c/d.txt" }) {
			assertEquals(path, new String(Files.readAllBytes(new File(PathConstants.importedDataResourceDir + path).toPath()), "UTF-8"));
		}
	}

	// a zip of the given entry names and contents
	private static byte[] zip(Object... entries) throws Exception {
		// Entries alternate name and content and must be even in number. Content is either a
		// byte[] (the nested zip) or a String written as UTF-8.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the ZipOutputStream writes the zip's central directory, which must happen before
		// toByteArray reads the bytes.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new ZipEntry((String) entries[i]));
				zip.write(entries[i + 1] instanceof byte[] ? (byte[]) entries[i + 1] : ((String) entries[i + 1]).getBytes("UTF-8"));
			}
		}
		return bytes.toByteArray();
	}
}
