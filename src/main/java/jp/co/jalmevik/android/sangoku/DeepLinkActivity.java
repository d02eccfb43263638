/*
 * A short-lived activity that takes the link in its intent and asks the LinkValidator singleton
 * whether the data URI is accepted. If it is, the activity starts the package's launch intent.
 * onCreate finishes in every case, so the activity never stays on screen.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Checks the incoming link and, if it is accepted, starts this app's launch activity.
 */
public class DeepLinkActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Any exception from handling the intent is logged and swallowed, so the finish() below is
		// always reached.
		try {
			super.onCreate(savedInstanceState);
			Log2.logTrace(Constants.startsWith(55, ""));
			handleIntent(getIntent());
		} catch (Exception e) {
			Log2.logInfo(Constants.startsWith(-42, "") + e.getMessage());
		}
		finish();
	}

	private void handleIntent(Intent intent)
	{
		Uri data = intent.getData();

		LinkValidator filter = LinkValidator.getInstance(this);
		if (!filter.accept(data)) {
			Log2.logDebug(Constants.startsWith(1, "") + data);
			return;
		}

		// This is null when the package declares no launcher activity; in that case the activity
		// only logs.
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(this.getPackageName());
		if (launchIntent != null) {
			Log2.logTrace(ConfigString.indexOf("", 1085) + this.getPackageName());
			startActivity(launchIntent);
		}

		else {
			Log2.logTrace(ConfigString.indexOf("", 6) + this.getPackageName());
		}
	}
}
