/*
 * Stand-in for the store's in-app billing service client (the billing service can't be had here and is
 * not rebuilt). It answers unpaid: setup succeeds, a purchase ends without payment and the inventory
 * holds nothing bought. Only a test's own call to markPaid puts a bought item into it; nothing in the
 * app calls markPaid.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public class PurchaseService {
    static final int RESULT_OK = 0;
    static final int RESULT_UNPAID = 1;
    static final int RESULT_NOT_OWNED = 8;

    public interface SetupListener {
        void onSetupFinished(StatusResult result);
    }

    public interface InventoryListener {
        void onInventoryLoaded(StatusResult result, LocalRegistry inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(StatusResult result, ExtraData purchase);
    }

    public interface VerifyListener {
        void onVerified(ExtraData purchase, StatusResult result);
    }

    /** Bought and not yet consumed, by item id. */
    private final Map<String, ExtraData> owned = new LinkedHashMap<String, ExtraData>();

    public PurchaseService(Context context) {
    }

    public static String getErrorMessage(int code) {
        switch (code) {
        case RESULT_OK:
            return "OK";
        case RESULT_UNPAID:
            return "Purchase ended without payment";
        case RESULT_NOT_OWNED:
            return "Item not owned";
        default:
            return "Error " + code;
        }
    }

    /** For tests only: the store reports the item as bought with this payload. */
    public void markPaid(String id, String payload) {
        owned.put(id, new ExtraData(Constants.text(125, ""), id, payload));
    }

    public void initialize(SetupListener listener) {
        listener.onSetupFinished(new StatusResult(RESULT_OK, null));
    }

    public void loadInventory(InventoryListener listener) {
        LocalRegistry inventory = new LocalRegistry();
        for (ExtraData purchase : owned.values()) {
            inventory.addTask(purchase);
        }
        listener.onInventoryLoaded(new StatusResult(RESULT_OK, null), inventory);
    }

    public void purchase(Activity activity, String id, int requestCode, PurchaseListener listener, String payload) {
        // A billing client opens the store's purchase screen and answers later through
        // handleActivityResult; this one ignores the activity, id, request code and payload and
        // calls back at once on the caller's thread with a null purchase. An item marked paid is
        // therefore found only through loadInventory.
        listener.onPurchaseFinished(new StatusResult(RESULT_UNPAID, null), null);
    }

    public void consume(ExtraData purchase, VerifyListener listener) {
        // The first consume of an item marked paid removes it and answers RESULT_OK; a repeat, or
        // an item never marked, answers RESULT_NOT_OWNED (8).
        boolean consumed = owned.remove(purchase.getId()) != null;
        listener.onVerified(purchase, new StatusResult(consumed ? RESULT_OK : RESULT_NOT_OWNED, null));
    }

    /** No store screen is ever opened, so no activity result is the stand-in's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public void setDebug(boolean debug) {
    }

    public void finish() {
    }
}
