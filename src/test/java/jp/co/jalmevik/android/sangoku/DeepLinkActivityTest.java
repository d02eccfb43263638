/*
 * Checks how DeepLinkActivity handles VIEW intents. The package manager must route a browsable
 * link on Config.scheme and Config.platformHost to that activity, and the activity must finish at
 * once, starting the launcher activity only for that link. The open helper builds and sets up the
 * activity for one link and returns the next started intent, or null.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

	/** J18: a link to the platform host opens the launch activity; any other link, or none, opens nothing. */
	@Test
	public void startsLaunchActivityOnlyForAcceptedLink() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName main = new ComponentName(app, "jp.co.jalmevik.android.app.MainActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shadow package manager is given MainActivity with a MAIN/LAUNCHER filter, so a
		// launcher entry exists for the accepted link to start.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

		Uri link = Uri.parse(Config.scheme + "://" + Config.platformHost + "/event?id=1");
		// the manifest sends the link to DeepLinkActivity
		assertEquals(DeepLinkActivity.class.getName(), app.getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE), 0).activityInfo.name);

		assertEquals(main, open(link).getComponent());
		// A wrong host, a wrong scheme and a missing link each start nothing.
		assertNull(open(Uri.parse(Config.scheme + "://other.example/event?id=1")));
		assertNull(open(Uri.parse("market://" + Config.platformHost + "/event")));
		assertNull(open(null));
	}

	private Intent open(Uri link) {
		DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
				new Intent(Intent.ACTION_VIEW, link)).setup().get();
		// Every case, accepted or not, must have finished the activity by the end of setup.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}
}
