/*
 * Coordinates in-app purchases between a PurchaseService on the billing side, an ApiClient on the
 * server side, a WebView and analytics reporting. Startup runs startSetup, then SetupCallback
 * loads the inventory, and InventoryCallback re-verifies any pending tasks. A purchase calls
 * fetchToken, and results return through messageHandler, which is given to the ApiClient:
 * requestPurchase starts billing, FailureCallback leads to verifyOrder, handleResult leads to
 * consumeOrder, and VerifyCallback completes the flow. orderIdsByProduct is the shared state, and
 * verifying or completing proceeds only when an ExtraData id equals the order id stored under its
 * product id.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import jp.appAdForce.android.AnalyticsManager;
import jp.appAdForce.android.LtvManager;
import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.view.DialogView;

import org.json.JSONObject;

/**
 * Controller that drives the in-app payment web-view, bridging billing
 * callbacks and the WebView.
 */
public class WebPaymentController {
    /**
     * These are the Message.what values that messageHandler handles. Message.obj holds a
     * NetworkRequests.Result for purchase requests, URL loads, errors and results. MSG_RELOAD has
     * no case and falls to default.
     */
    public static final int MSG_REQUEST_PURCHASE = 1;
    public static final int MSG_SHOW_DIALOG = 2;
    public static final int MSG_HANDLE_RESULT = 3;
    public static final int MSG_ERROR = 4;
    public static final int MSG_LOAD_URL = 5;
    public static final int MSG_RELOAD = 6;

    /**
     * Passed to ltvManager.t when a verified purchase is reported.
     */
    private int appId;
    /**
     * Written only by SetupCallback; it stays false until billing setup succeeds.
     */
    private boolean setupDone;
    public PurchaseService billing;
    private Context context;
    private String productId;
    private WebView webView;
    /**
     * The controller instance, handed to DialogView from inside the handler callback and the inner
     * callback classes.
     */
    private WebPaymentController self;
    private ApiClient purchaseManager;
    /**
     * Null until InventoryCallback stores a successfully loaded inventory. verifyOrder,
     * processInventory and VerifyCallback dereference it, so they expect loading to have succeeded
     * first.
     */
    private LocalRegistry inventory;
    private String baseUrl;
    private LtvManager ltvManager;

    /**
     * Maps a product id or server tag to an order id. processInventory fills it from stored tasks,
     * and requestPurchase stores the current productId under the server tag. verifyOrder and the
     * callbacks read it to match ExtraData ids.
     */
    private HashMap<String, String> orderIdsByProduct = new HashMap<String, String>();
    /**
     * Filled from the JSON of a handled result and read by reportAnalytics under the same key;
     * currencies are filled the same way from the parsed object.
     */
    private HashMap<String, String> prices = new HashMap<String, String>();
    private HashMap<String, String> currencies = new HashMap<String, String>();

    /**
     * Whether verified purchases should also be reported to analytics.
     */
    public boolean autoVerify = false;
    /**
     * Gates every DialogView call in this class; it is set through setPurchasing.
     */
    private boolean showDialog = false;

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs the controller,
     * which must therefore have a Looper. Every MSG_ case, and the dialogs it opens, runs on that
     * thread.
     */
    private Handler messageHandler = new Handler(
        new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Logger.log(this, ConfigString.text("", 1045)
                        + message.what);

                switch (message.what) {
                case MSG_REQUEST_PURCHASE:
                    requestPurchase(message.obj);
                    break;
                case MSG_LOAD_URL:
                    loadPurchaseUrl(message.obj);
                    break;
                case MSG_ERROR:
                    NetworkRequests.Result result = (NetworkRequests.Result) message.obj;
                    result.setSuccess(true);
                    if (showDialog) {
                        DialogView.getInstance(context)
                            .showResultDialog(self, message.obj);
                    }
                    break;
                case MSG_HANDLE_RESULT:
                    NetworkRequests.Result requestResult = (NetworkRequests.Result) message.obj;
                    handleResult(requestResult);
                    break;
                case MSG_SHOW_DIALOG:
                    if (showDialog) {
                        DialogView.getInstance(context)
                            .showDialog(self);
                    }
                    break;
                default:
                    break;
                }
                return true;
            }
        });

    /**
     * @param context
     *            current activity context
     * @param webView
     *            web-view backing the payment UI
     * @param autoVerify
     *            whether to also report verified purchases to analytics
     * @param appId
     *            identifier passed to the LTV manager
     * @param baseUrl
     *            base URL used to decide which pages require a reload
     */
    public WebPaymentController(Context context, WebView webView, boolean autoVerify, int appId, String baseUrl) {
        this.context = context;
        this.billing = new PurchaseService(context);
        // context must be a MainActivity, because both this cast and requestPurchase cast it. The
        // handler is attached to the ApiClient here, before any request can be made.
        this.purchaseManager = new ApiClient((MainActivity) context, billing, this);
        this.purchaseManager.setHandler(messageHandler);
        this.self = this;
        this.webView = webView;
        this.autoVerify = autoVerify;
        this.appId = appId;
        this.baseUrl = baseUrl;
    }

    public void setPurchasing(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setLtvManager(LtvManager ltvManager) {
        this.ltvManager = ltvManager;
    }

    /**
     * Only starts billing setup; loading the inventory and re-verifying its tasks continue in
     * SetupCallback and InventoryCallback.
     */
    public void startSetup() {
        billing.initialize(new SetupCallback());
    }

    /**
     * Remembers the product for requestPurchase, falling back to a configured default when
     * identifier is null or empty, then requests a token. Billing itself starts only when
     * MSG_REQUEST_PURCHASE reaches messageHandler.
     */
    public void purchase(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            productId = identifier;
        } else {
            productId = Constants.text(13, "");
        }
        Logger.log(this, Constants.text(6, "")
            + productId);
        purchaseManager.fetchToken();
    }

    public void loadInventory() {
        Logger.log(this, Constants.text(4, ""));

        billing.loadInventory(new InventoryCallback());
    }

    /**
     * Registers the task and sends it to the server only when the ExtraData id equals the order id
     * stored under its product id; otherwise nothing happens.
     */
    public void verifyOrder(ExtraData extra) {
        Logger.log(this, ConfigString.text("", -23));

        String orderId = orderIdsByProduct.get(extra.getProductId());

        Logger.log(this, ConfigString.text("", 4)
            + orderId + Constants.text(-60, "")
            + extra.getId());
        if (extra.getId().equals(orderId)) {
            inventory.addTask(extra);

            purchaseManager.sendRequest(extra);
        }
    }

    /**
     * The consumption outcome arrives in VerifyCallback.onVerified.
     */
    public void consumeOrder(ExtraData extra) {
        billing.consume(extra, new VerifyCallback());
    }

    /**
     * Before verifying, each task's product id is mapped to its own key. The id check in
     * verifyOrder then passes exactly when the task's id equals that key. The count covers all
     * task keys, not just those of the checked type.
     */
    public void processInventory() {
        if (inventory.tasksOfType(Constants.text(125, "")).isEmpty()) {
            Logger.logError(this, ConfigString.text("", -17));
            return;
        }

        int size = inventory.taskKeys().size();
        Logger.log(this, ConfigString.text("", 1323)
            + size);

        for (int i = 0; i < size; i++) {
            String orderId = (String) inventory.taskKeys().get(i);
            ExtraData task = inventory.getTask(orderId);
            orderIdsByProduct.put(task.getProductId(), orderId);

            verifyOrder(task);
        }
    }

    /**
     * Returns false instead of throwing when the inventory has not loaded yet.
     */
    public boolean hasInventory() {
        return inventory != null && !inventory.tasksOfType(ConfigString.text("", 23)).isEmpty();
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billing.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * billing is null afterwards, so this must be the last call. startSetup, loadInventory,
     * consumeOrder, setDebug and handleActivityResult all dereference billing.
     */
    public void dispose() {
        billing.dispose();
        billing = null;
    }

    public void setDebug(boolean isDebug) {
        billing.setDebug(isDebug);
    }

    public void updateView(WebView webView) {
        purchaseManager.loadItemList();
    }

    public ApiClient getPurchaseManager() {
        return purchaseManager;
    }

    /**
     * Loads the result body into the WebView, wrapped between two configured text pieces.
     */
    private final void loadPurchaseUrl(Object param) {
        NetworkRequests.Result result = (NetworkRequests.Result) param;

        String url = result.getBody();
        webView.loadUrl(Constants.text(8, "")
            + url + Constants.text(16, ""));
    }

    /**
     * Maps the server tag to the current productId and then starts billing with request code
     * 10001, passing the tag as the last argument. The outcome is delivered to FailureCallback,
     * and activity results are forwarded through handleActivityResult.
     */
    private final void requestPurchase(Object param) {
        NetworkRequests.Result result = (NetworkRequests.Result) param;
        String tag = result.getTag();

        Logger.log(this, Constants.text(157, "")
            + tag);

        orderIdsByProduct.put(tag, productId);
        billing.purchase((MainActivity) context, productId, 10001, new FailureCallback(), tag);
    }

    /**
     * Caches prices and currencies for reportAnalytics first, then consumes the purchase only when
     * the result carries a non-empty header array.
     */
    private final void handleResult(NetworkRequests.Result result) {
        String[] cookies = result.getHeaders();
        JSONObject cookieMap = result.getJson();
        JSONObject parsed = result.getParsed();

        storePrices(cookieMap);
        storeCurrencies(parsed);

        Logger.log(this, ConfigString.text("", 1575)
            + cookies.toString());
        if (cookies != null && cookies.length > 0) {
            String orderId = orderIdsByProduct.get(result.getExtra().getProductId());

            Logger.log(this, Constants.text(90, "")
                + orderId
                + ConfigString.text("", 79));
            consumeOrder(result.getExtra());
        }
    }

    /**
     * Copies every top-level key with its string value. Null data leaves the map unchanged, and a
     * repeated key overwrites the older value.
     */
    private final void storePrices(JSONObject data) {
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                prices.put(key,
                    JsonReader.getString(data, key));
            }
        }
    }

    private final void storeCurrencies(JSONObject data) {
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                currencies.put(key,
                    JsonReader.getString(data, key));
            }
        }
    }

    /**
     * param is the key into prices and currencies, and VerifyCallback passes the order id. Any
     * exception is caught and logged, for example a NullPointerException from Double.valueOf when
     * no price was stored, so verification still completes. Nothing is reported when ltvManager or
     * param is null.
     */
    private final void reportAnalytics(String param) {
        try {
            if (ltvManager != null && param != null) {
                Logger.log(this, Constants.text(64, "")
                    + param);

                String price = prices.get(param);
                String currency = currencies.get(param);

                Logger.log(this, ConfigString.text("", 157)
                    + price);
                Logger.log(this, Constants.text(26, "")
                    + currency);

                ltvManager.x(Constants.text(2, ""), currency);
                ltvManager.x(Constants.text(297, ""), price);

                Logger.log(this, ConfigString.text("", 146));

                // The encoded user id from UserIdStore is URL-encoded with a configured charset
                // name before it is passed on.
                ltvManager.t(appId, URLEncoder.encode(UserIdStore.getEncodedId(context), ConfigString.text("", -3)));

                AnalyticsManager.q(context, ConfigString.text("", 6), null, currency, null,
                    Double.valueOf(price), 1);

                Logger.log(this, ConfigString.text("", 1449));
            }
        } catch (Exception e) {
            Logger.logError(this, Constants.text(1935, "")
                + e.getMessage());
        }
    }

    /**
     * Reloads only when the current page URL starts with baseUrl plus a configured path; any other
     * page, or no page, is left as it is.
     */
    private final void reloadIfNeeded() {
        if (!TextUtils.isEmpty(webView.getUrl())
            && webView.getUrl().startsWith(baseUrl + ConfigString.text("", 149))) {
            Logger.log(this, ConfigString.text("", -15)
                + webView.getUrl()
                + ConfigString.text("", 63));

            webView.reload();
        }
    }

    /**
     * Handles the outcome of billing.consume and ignores it when the ExtraData id does not match
     * the stored order id. On success the task is removed, the page may be reloaded, analytics may
     * be reported and the success dialog is requested. On failure the task stays in the inventory
     * and an error dialog may be shown.
     */
    private class VerifyCallback implements PurchaseService.VerifyListener {
        @Override
        public void onVerified(ExtraData extra, StatusResult purchase) {
            Logger.log(this, Constants.text(51, "")
                + extra
                + ConfigString.text("", 315)
                + purchase);

            String orderId = orderIdsByProduct.get(extra.getProductId());

            if (!extra.getId().equals(orderId)) {
                Logger.log(this, ConfigString.text("", 3));
                return;
            }

            if (purchase.isSuccess()) {
                inventory.removeTaskItem(extra);

                reloadIfNeeded();

                if (autoVerify) {
                    reportAnalytics(orderId);
                }
                // The dialog is posted as a message rather than shown here, so it opens on
                // messageHandler's thread.
                messageHandler.sendEmptyMessage(MSG_SHOW_DIALOG);
                Logger.log(this, Constants.text(605, ""));
            } else {
                if (showDialog) {
                    DialogView.getInstance(context)
                        .showVerifyErrorDialog(self, extra);
                }
                Logger.log(this, ConfigString.text("", 40));
            }

            Logger.log(this, ConfigString.text("", -31));
        }
    }

    /**
     * A successful purchase goes on to verifyOrder. A failure with a non-empty message shows a
     * dialog flagged true when the message contains one configured text. Otherwise it logs and
     * shows a dialog flagged false, unless the message contains a second text. Either way it then
     * calls billing.finish, whereas a failure with an empty message does neither.
     */
    private class FailureCallback implements PurchaseService.PurchaseListener {
        @Override
        public void onPurchaseFinished(StatusResult purchase, ExtraData extra) {
            Logger.log(this, Constants.text(4, "")
                + purchase
                + ConfigString.text("", -35)
                + extra);

            if (purchase.isFailure()) {
                Logger.logError(this, ConfigString.text("", 5));

                if (!TextUtils.isEmpty(purchase.getMessage())) {
                    if (purchase.getMessage().contains(Constants.text(30, ""))) {
                        if (showDialog) {
                            DialogView.getInstance(context)
                                .showPurchaseErrorDialog(self, true);
                        }
                    } else if (!purchase.getMessage().contains(ConfigString.text("", 16))) {
                        Logger.logError(this, ConfigString.text("", 459)
                            + purchase.getMessage());

                        if (showDialog) {
                            DialogView.getInstance(context)
                                .showPurchaseErrorDialog(self, false);
                        }
                    }

                    billing.finish();
                }
            } else {
                verifyOrder(extra);
            }
        }
    }

    /**
     * On success, stores the inventory in place of any earlier one and runs processInventory when
     * tasks of the configured type exist. On failure, the previous inventory is kept.
     */
    private class InventoryCallback implements PurchaseService.InventoryListener {
        @Override
        public void onInventoryLoaded(StatusResult result, LocalRegistry inventory) {
            Logger.logError(this, Constants.text(4, ""));

            if (result.isFailure()) {
                Logger.logError(this, Constants.text(29, ""));
            } else {
                Logger.log(this, ConfigString.text("", 222));
                WebPaymentController.this.inventory = inventory;

                if (WebPaymentController.this.inventory.tasksOfType(ConfigString.text("", 6)).size() > 0) {
                    processInventory();
                }
                Logger.log(this, Constants.text(111, ""));
            }
        }
    }

    /**
     * setupDone records the outcome, and inventory loading starts only after a successful setup.
     */
    private class SetupCallback implements PurchaseService.SetupListener {
        @Override
        public void onSetupFinished(StatusResult result) {
            if (!result.isSuccess()) {
                setupDone = false;

                Logger.logError(this, ConfigString.text("", 299)
                    + result);
            } else {
                setupDone = true;

                loadInventory();
            }
        }
    }
}
