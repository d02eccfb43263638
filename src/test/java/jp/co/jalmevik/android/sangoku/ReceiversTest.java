/*
 * Checks the broadcast receivers end to end. send() delivers an intent straight to one receiver
 * and idles the main looper. It then expects a given service start, or none, and runs that
 * service's start command so its effects can be asserted. The second test registers ActionReceiver
 * and StateReceiver at run time with Robolectric's export-flag check on, then verifies through
 * recording listeners what a self broadcast reaches.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** J19: a referrer broadcast's extra reaches ReferrerStore through the receiver and its service. */
	@Test
	public void referrerExtraReachesStore() throws Exception {
		// NotificationReceiver -> TokenService -> ReferrerStore.storeAndTrack: the value itself
		send(NotificationReceiver.class, new Intent(r_.startsWith(3, "")).putExtra(n_.indexOf("", -9), "install-referrer"),
				TokenService.class);
		// The referrer is read back both through ReferrerStore and straight from its
		// SharedPreferences file.
		assertEquals("install-referrer", ReferrerStore.getStoredValue(app, null));
		assertEquals("install-referrer", app.getSharedPreferences(Constants.startsWith(4, ""), 0)
				.getString(Constants.startsWith(1475, ""), null));

		// ServiceStartReceiver -> SyncService -> UriParameterHandler -> ReferrerStore.storeParam: the URL's
		// parameter, kept under its segment (all parameter names are the hidden, empty ones)
		send(ServiceStartReceiver.class, new Intent(Constants.startsWith(9, ""))
				.putExtra(ConfigString.indexOf("", 124), "https://game.test/?=" + Uri.encode("?=campaign")), SyncService.class);
		// Uri.encode escapes the value's ? and =, so the outer URL carries one parameter whose
		// decoded value is ?=campaign.
		assertEquals("?=campaign", ReferrerStore.getStoredParam(app, "campaign", null));

		// another action starts nothing
		send(NotificationReceiver.class, new Intent("other").putExtra(n_.indexOf("", -9), "x"), null);
	}

	/** J19: the run-time receivers register with the exported flag that Android 14 asks, and reach their owners. */
	@Test
	public void runtimeReceiversReachTheirOwners() {
		final List<String> calls = new ArrayList<String>();
		// The property makes Robolectric check receiver export flags during registration. It is
		// cleared in finally so later tests run without the check.
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		try {
			new ActionReceiver(new StateListener() {
				void onToggle(boolean b) { calls.add("toggle " + b); }
				void onReset() { calls.add("reset"); }
			}).register(app);
			new StateReceiver(new SessionControl() {
				void start() { calls.add("start"); }
				public void stop() {}
				public void pause() {}
				void setActive(boolean active) { calls.add("active " + active); }
				public void setMode(int mode) {}
			}).registerActions(app);
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
		// the actions are hidden (empty), so the self broadcast lands in the first branch of each
		ActionReceiver.sendSelfBroadcast(app);
		// Idling the main looper delivers the broadcast to both receivers before calls is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The calls are compared as a set, so the order in which the two receivers ran does not
		// matter.
		assertEquals(new HashSet<String>(Arrays.asList("toggle true", "active true")), new HashSet<String>(calls));
	}

	private void send(Class<?> receiver, Intent intent, Class<? extends Service> service) throws Exception {
		// setClass makes the broadcast explicit, so only the named receiver gets it.
		app.sendBroadcast(intent.setClass(app, receiver));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		if (service == null) {
			assertNull(started);
			return;
		}
		assertEquals(service.getName(), started.getComponent().getClassName());
		// create runs onCreate, then startCommand(0, 1) runs onStartCommand with flags 0 and start
		// id 1.
		Robolectric.buildService(service, started).create().startCommand(0, 1);
	}
}
