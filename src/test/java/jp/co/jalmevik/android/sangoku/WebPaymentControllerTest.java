/*
 * Robolectric tests of WebPaymentController as MainActivity builds it. The payment server is a
 * StubServer, HttpService is bound from setupService, and PurchaseService acts as the billing
 * store. A purchase runs from the bridge call through the server's reply to verification and
 * consume. A test starts a purchase, hands server replies straight to the purchase manager, calls
 * verifyOrder or loadInventory, and judges the result by the alert dialogs shown and by
 * hasInventory. shown idles the main looper and polls, because answers come back from other
 * threads.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import jp.appAdForce.android.AnalyticsManager;
import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.net.HttpService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebPaymentControllerTest {
    private StubServer server;
    private ActivityController<MainActivity> start;
    private MainActivity activity;
    private WebPaymentController controller;

    // The program's start, as MainActivityTest makes it: the bound HttpService, players that fail without a source
    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("stubs/data"));
        // Set before the activity starts, so the controller's requests go to the StubServer.
        Config.serverName = server.url();
        Application app = RuntimeEnvironment.getApplication();
        // MainActivity's bind to HttpService is answered with the binder of a service set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, HttpService.class),
                Robolectric.setupService(HttpService.class).onBind(null));
        // EMULATE makes a player used in an invalid state report an error as a device would,
        // instead of the shadow throwing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        start = Robolectric.buildActivity(MainActivity.class).setup();
        activity = start.get();
        controller = activity.getMainIabHelper();
    }

    @After
    public void tearDown() {
        start.destroy();
        server.close();
    }

    // J10 as the bridge calls it, on the helper MainActivity made and set up. Every POST of HTTPRequest fails (hidden header name and charset),
    // so each request to the payment server ends in its result dialog.
    @Test
    public void bridgePurchaseEndsUnpaidAndAPaidPurchaseGoesToVerification() throws Exception {
        controller.setPurchasing(true);
        controller.purchase("item_001");
        assertTrue(shown(R.string.purchase_server_restart_message, 1));
        // No item is held, because the billing returned no purchase.
        assertFalse(controller.hasInventory());

        // With item_001 marked paid, loading the inventory finds it and sends it for verification;
        // that request fails as well, so a second restart dialog appears while the item stays
        // held.
        controller.billing.markPaid("item_001", "token-0001");
        controller.loadInventory();
        assertTrue(shown(R.string.purchase_server_restart_message, 2));
        assertTrue(controller.hasInventory());
    }

    // The server's answers handed in where the POST would hand them.
    @Test
    public void payloadMustMatchAndConsumeFollowsVerification() throws Exception {
        controller.setPurchasing(true);
        controller.purchase("item_001");
        NetworkRequests.Result token = new NetworkRequests.Result();
        token.setResponse(read("token"));
        // The stored token reply goes in as the answer to MSG_REQUEST_PURCHASE and ends in the
        // owned-item error dialog.
        controller.getPurchaseManager().reply(WebPaymentController.MSG_REQUEST_PURCHASE, token);
        assertTrue(shown(R.string.buyOwned_error_message, 1));

        // The same type value that PurchaseService.markPaid puts into its ExtraData.
        String type = Constants.text(125, "");
        // A wrong payload, then a wrong item id, while nothing is marked paid: neither is held.
        controller.verifyOrder(new ExtraData(type, "item_001", "forged"));
        controller.verifyOrder(new ExtraData(type, "item_002", "token-0001"));
        assertFalse(controller.hasInventory());

        controller.billing.markPaid("item_001", "token-0001");
        ExtraData paid = new ExtraData(type, "item_001", "token-0001");
        // Type, id and payload all match what markPaid recorded, so verification accepts the
        // purchase and holds it.
        controller.verifyOrder(paid);
        assertTrue(controller.hasInventory());

        NetworkRequests.Result verified = new NetworkRequests.Result();
        verified.setResponse(read("verify"));
        verified.setExtra(paid);
        // The verify reply with the paid purchase attached completes it: the completion dialog
        // shows, consume removes the item, and the LTV calls are recorded.
        controller.getPurchaseManager().reply(WebPaymentController.MSG_HANDLE_RESULT, verified);
        assertTrue(shown(R.string.purchase_complete_message, 1));
        assertFalse(controller.hasInventory());
        // An x call with an empty name and "JPY" is recorded as "LtvManager.x[, JPY]"; the amount
        // 120 is recorded the same way.
        assertTrue(AnalyticsManager.reported.contains("LtvManager.x[, JPY]"));
        assertTrue(AnalyticsManager.reported.contains("LtvManager.x[, 120]"));
    }

    private static String read(String name) throws Exception {
        // Reads a stored server reply from stubs/data/purchases as UTF-8 text.
        return new String(Files.readAllBytes(Paths.get("stubs/data/purchases", name)), "UTF-8");
    }

    // Waits until the dialog with this message has been shown that many times.
    private boolean shown(int messageId, int times) throws InterruptedException {
        String message = activity.getString(messageId);
        // Up to 200 rounds of 50 ms, about 10 s, before giving up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            int count = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Counts every AlertDialog shown so far with this message, so dialogs from earlier
                // steps count toward times.
                if (dialog instanceof AlertDialog
                        && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    count++;
                }
            }
            if (count >= times) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
