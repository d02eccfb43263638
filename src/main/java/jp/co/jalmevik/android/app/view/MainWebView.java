/*
 * A WebView that keeps its own page history and usually fetches pages itself. init stores the HTTP
 * service, loading dialog and handler, applies settings, installs the clients and loads the server
 * root; loadPage, goBack and reload depend on those fields, so init must come first. loadPage
 * shows the dialog, fetches HTML, tracks redirects, can record the final URL, and hands the HTML
 * to loadDataWithBaseURL through the handler so relative links resolve against the final URL.
 * loadHomeUrl instead builds a query URL, signs it into a request header and loads it directly.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.appInfo.PageHistoryElement;
import jp.co.jalmevik.android.app.net.HttpRequestService;
import jp.co.jalmevik.android.app.net.HttpResponseListener;
import jp.co.jalmevik.android.sangoku.AppSettings;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.Crypto;
import jp.co.jalmevik.android.sangoku.JsBridgeChromeClient;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.LoadingWebViewClient;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.UriUtil;
import jp.co.jalmevik.android.sangoku.UserIdStore;

public class MainWebView extends WebView implements View.OnLongClickListener {

    /**
     * Newest page last; recordHistory skips a URL equal to the newest entry, so consecutive
     * duplicates are not stored.
     */
    private Deque<PageHistoryElement> history;
    private HttpRequestService httpService;
    private LoadingDialog dialog;
    private Handler handler;

    public MainWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.history = new LinkedList<PageHistoryElement>();
    }

    public void goBack() {
        // Keeps at least one entry: with [A, B], B is removed and A loaded without being added
        // again, leaving [A].
        if (history.size() > 1) {
            history.removeLast();
            loadPage(history.getLast().url, false);
        }
    }

    public void reload() {
        if (!history.isEmpty()) {
            Logger.debug(this,
                    Constants.decode(4, "")
                            + history.getLast().url);
            // false, so reloading does not add an entry.
            loadPage(history.getLast().url, false);
        }
    }

    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so the WebView's default long-press handling
        // does not run.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads a fixed decoded URL each time the view resumes.
        loadUrl(Constants.decode(-82, ""));
    }

    public void init(HttpRequestService httpRequestService,
                     LoadingDialog loadingDialog, Handler disableBackHandler) {
        this.dialog = loadingDialog;
        this.handler = disableBackHandler;
        this.httpService = httpRequestService;

        Context context = getContext();
        configureSettings(context);
        configureClients(context);
        // The first page goes through loadPage with history recording on.
        loadPage(Config.serverName + "", true);
    }

    public void recordHistory(String url) {
        Logger.debug(this, ConfigString.decode("", 3) + url);
        // A URL is recorded only if it has the decoded prefix, differs from the newest entry,
        // matches none of the login info's noHistroyList rules, and AppSettings.historyEnabled is
        // set.
        if (url.startsWith(Constants.decode(1287, ""))
                && (this.history.isEmpty() || !this.history.getLast().url.equals(url))
                && !UriUtil.matchesRule(url,
                ((MainActivity) getContext()).getLoginInfo().noHistroyList)
                && AppSettings.historyEnabled) {
            this.history.addLast(new PageHistoryElement(url));
        }
    }

    public void removeFromHistory(String url) {
        Logger.debug(this, ConfigString.decode("", 143) + url);
        // The only remaining entry is never removed, and only the first match is removed.
        if (this.history.size() > 1) {
            for (PageHistoryElement page : this.history) {
                if (page.url.equals(url)) {
                    this.history.remove(page);
                    // Breaking right after the removal keeps the loop from advancing its iterator
                    // over the changed deque.
                    break;
                }
            }
        }
    }

    public void loadHomeUrl() throws PackageManager.NameNotFoundException,
            UnsupportedEncodingException {
        try {
            PackageManager pm = getContext().getPackageManager();
            // The package info supplies versionName for the query below.
            PackageInfo packageInfo = pm.getPackageInfo(ConfigString.decode("", 529), PackageManager.GET_META_DATA);
            String uuid = URLEncoder
                    .encode(UserIdStore.getEncodedId(getContext()
                                    .getApplicationContext()),
                            Constants.decode(405, ""));
            String osType = URLEncoder.encode(Constants.decode(108, ""),
                    Constants.decode(4, ""));
            // The query carries the URL-encoded user id, app version, encoded OS type, screen
            // density, system UI height and rooted flag.
            String url = Config.serverName + Constants.decode(3, "") + uuid
                    + ConfigString.decode("", -17)
                    + packageInfo.versionName
                    + ConfigString.decode("", 18) + osType
                    + Constants.decode(23, "")
                    + LayoutMetrics.density
                    + Constants.decode(1225, "")
                    + MainActivity.mSystemUIHeight
                    + ConfigString.decode("", 3)
                    + MainActivity.iSRooted;
            Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
            // The signature covers the complete URL, so it must be computed after the URL is
            // built.
            additionalHttpHeaders.put(Constants.decode(50, ""),
                    Crypto.sign(url));
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            loadUrl(url, additionalHttpHeaders);
        } catch (Exception e) {
            Logger.error(this, e.getMessage());
        }
    }

    // Fetches the page itself and shows it with its final URL as base
    public void loadPage(String url, final boolean addToHistory) {
        Logger.debug(this, ConfigString.decode("", 28) + url);
        Logger.debug(this,
                Constants.decode(989, "")
                        + addToHistory);
        // The dialog is shown before the request; showError dismisses it on the error path.
        this.dialog.show();
        this.httpService.getHtml(url,
                new HttpResponseListener<String>() {

                    // Fields of this per-call listener, so a redirect seen by one load cannot
                    // affect another.
                    private String redirectUrl;
                    private String resolvedUrl;

                    public void onSuccess(String responseBody) {
                        // Without a redirect the requested URL is the base; e.g. a request for /a
                        // redirected to /b uses /b as base and records /b.
                        if (TextUtils.isEmpty(redirectUrl)) {
                            resolvedUrl = url;
                        } else {
                            resolvedUrl = redirectUrl;
                        }
                        if (addToHistory) {
                            recordHistory(resolvedUrl);
                        }
                        showHtml(resolvedUrl, responseBody);
                    }

                    public void onError() {
                        if (addToHistory) {
                            // On error the requested URL is recorded, so reload retries it.
                            recordHistory(url);
                        }
                        showError();
                    }

                    public void onRedirect(String location) {
                        // A location with the decoded prefix is used as given; any other is
                        // treated as server-relative and Config.serverName is put in front.
                        this.redirectUrl = location
                                .startsWith(Constants.decode(-62, "")) ? location
                                : Config.serverName + location;
                        Logger.debug(this,
                                Constants.decode(131, "")
                                        + this.redirectUrl);
                    }
                });
    }

    public void applyBounds(Rect rect) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        this.setLayoutParams(LayoutMetrics.applyRectMargins(params, rect));
    }

    private void configureSettings(Context context) {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // File-URL access settings are only applied above JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    private void configureClients(Context context) {
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The same dialog and handler are shared with the client.
        this.setWebViewClient(new LoadingWebViewClient(context, this.dialog, this.handler));
        this.setWebChromeClient(new JsBridgeChromeClient(context, this.dialog));
        this.setOnLongClickListener(this);
        this.setHorizontalScrollBarEnabled(false);
        if (MainActivity.mUseGPU) {
            // A failure to switch to a hardware layer is logged and the view keeps its current
            // layer type.
            try {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } catch (Exception e) {
                Logger.error(this, Constants.decode(4, "") + e);
            }
        }
    }

    private void showHtml(final String url, final String content) {
        // Posting to the handler runs loadDataWithBaseURL on the handler's thread, whatever thread
        // the response callback arrives on.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // The final URL is the base for relative links; the history URL is null.
                loadDataWithBaseURL(url, content,
                        Constants.decode(103, ""),
                        ConfigString.decode("", 7), null);
            }
        });
    }

    private void showError() {
        // The loading dialog is closed before the network error alert is shown.
        this.dialog.dismiss();
        DialogView.getInstance(getContext()).showAlert(this,
                R.string.network_error_title,
                R.string.network_error_message);
    }
}
