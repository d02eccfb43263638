/*
 * Sends the payment requests (token, item list, verify) to the configured server. Each reply comes
 * back as a Message on the handler. post starts a NetworkRequests.PostTask for the path. On
 * success, reply fills the Result according to the request type and sends it under the same
 * message code. A network failure, or a verify reply that cannot be parsed, is sent as MSG_ERROR.
 * setHandler must be called before any reply arrives.
 */
package jp.co.jalmevik.android.sangoku;

import android.net.Uri;
import android.os.Handler;

import jp.co.jalmevik.android.app.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the payment server. Each answer goes to the handler of
 * {@link WebPaymentController} as a Message carrying a NetworkRequests.Result.
 */
public class ApiClient {
    private static final String TOKEN_PATH = "purchases/token";
    private static final String ITEMS_PATH = "purchases/items";
    private static final String VERIFY_PATH = "purchases/verify";

    /**
     * send uses this handler without a null check, so a reply that arrives before setHandler
     * cannot be delivered.
     */
    private Handler handler;

    /**
     * The server knows the user by the session cookie HTTPRequest keeps, so
     * the activity, billing service and controller need no more here.
     */
    public ApiClient(MainActivity activity, PurchaseService billing, WebPaymentController controller) {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Asks for the payload token of a new purchase (MSG_REQUEST_PURCHASE).
     */
    public void fetchToken() {
        post(TOKEN_PATH, "", null, WebPaymentController.MSG_REQUEST_PURCHASE);
    }

    /**
     * Asks for the item list that the web-view shows (MSG_LOAD_URL).
     */
    public void loadItemList() {
        post(ITEMS_PATH, "", null, WebPaymentController.MSG_LOAD_URL);
    }

    /**
     * Sends a purchase to be verified (MSG_HANDLE_RESULT).
     */
    public void sendRequest(ExtraData extra) {
        // Each value is URL-encoded. The product id goes in the payload parameter, and the
        // ExtraData travels with the request to the task.
        post(VERIFY_PATH, "id=" + Uri.encode(extra.getId())
            + "&payload=" + Uri.encode(extra.getProductId())
            + "&type=" + Uri.encode(extra.getTypeName()), extra, WebPaymentController.MSG_HANDLE_RESULT);
    }

    /**
     * what is final so that the callback can pass it to reply. The full URL is Config.serverName
     * followed by the path.
     */
    private void post(String path, String params, ExtraData extra, final int what) {
        new NetworkRequests.PostTask(new NetworkRequests.Callback<NetworkRequests.Result>() {
            @Override
            public void onSuccess(NetworkRequests.Result result) {
                reply(what, result);
            }

            @Override
            public void onFailure(NetworkRequests.Result result) {
                // A failure sends MSG_ERROR whatever the request was, so the handler cannot tell
                // which request failed.
                send(WebPaymentController.MSG_ERROR, result);
            }
        }).execute(Config.serverName + path, params, extra);
    }

    /**
     * Reads the server's answer into the result and hands it on.
     */
    void reply(int what, NetworkRequests.Result result) {
        // The token reply is trimmed and stored as the tag, and the item list is stored raw as the
        // body. Anything else is parsed as verify JSON, for example {"orders":["a","b"],...}: the
        // orders become the headers array ["a","b"], prices goes to setJson and currencies goes to
        // setParsed.
        String response = result.getResponse();
        if (what == WebPaymentController.MSG_REQUEST_PURCHASE) {
            result.setTag(response.trim());
        } else if (what == WebPaymentController.MSG_LOAD_URL) {
            result.setBody(response);
        } else {
            try {
                JSONObject json = new JSONObject(response);
                JSONArray orders = JsonReader.getArray(json, "orders");
                String[] accepted = new String[orders.length()];
                for (int i = 0; i < accepted.length; i++) {
                    accepted[i] = orders.getString(i);
                }
                result.setHeaders(accepted);
                result.setJson(JsonReader.getObject(json, "prices"));
                result.setParsed(JsonReader.getObject(json, "currencies"));
            } catch (JSONException e) {
                Logger.error(this, e.getMessage(), e);
                send(WebPaymentController.MSG_ERROR, result);
                // The return stops the success message from also being sent after MSG_ERROR.
                return;
            }
        }
        send(what, result);
    }

    private void send(int what, NetworkRequests.Result result) {
        // obtainMessage binds the message to this handler, so it is handled on that handler's
        // thread.
        handler.obtainMessage(what, result).sendToTarget();
    }
}
