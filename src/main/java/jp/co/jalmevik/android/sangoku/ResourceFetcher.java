/*
 * Downloads a Detail protobuf from a server when run and reports the outcome through a callback.
 * run calls onStart and then fetch. fetch checks connectivity, builds a URL from the ServerConfig
 * base URL, the current name and an optional suffix, opens it through a NetworkClient from
 * ClientFactory, and parses a Result message. The name and suffix are volatile, so values set from
 * another thread are seen by the next run. The callback must be set before run.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ResourceFetcher implements Runnable {
    private final Context context;
    private final ClientFactory requestFactory;
    private volatile ServerConfig config;
    private final String baseName;
    private final String defaultName;
    private volatile String currentName;
    private volatile String suffix;
    private Callback<DetailOuter.Detail> callback;

    public ResourceFetcher(Context context, String baseName, ServerConfig config) {
        this(context, baseName, new ClientFactory(), config);
    }

    ResourceFetcher(Context context, String baseName, ClientFactory requestFactory, ServerConfig config) {
        this.context = context;
        this.requestFactory = requestFactory;
        this.baseName = baseName;
        this.config = config;
        // defaultName is a fixed prefix plus baseName; setName(null) restores it.
        this.defaultName = StringPool.indexOf("", 70) + this.baseName;
        this.currentName = this.defaultName;
        this.suffix = null;
    }

    @Override
    public void run() {
        if (callback == null) {
            throw new IllegalStateException(StringTable.startsWith(6, ""));
        }
        callback.onStart();
        fetch();
    }

    private final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringTable.startsWith(23, ""));
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as unavailable, and no request
        // is made.
        if (info != null && info.isConnected()) {
            return true;
        }
        Log2.logVerbose(StringPool.indexOf("", 163));
        return false;
    }

    final void setCallback(Callback<DetailOuter.Detail> callback) {
        this.callback = callback;
    }

    private final void fetch() {
        if (!isNetworkAvailable()) {
            callback.onFailure(Callback.Reason.UNAVAILABLE);
            return;
        }
        Log2.logVerbose(StringTable.startsWith(104, ""));

        String path = buildPath();
        // A new client is created for each fetch; the finally block releases it on every path,
        // including the early returns.
        NetworkClient client = requestFactory.create();
        try {
            InputStream stream;
            try {
                stream = client.openStream(path);
            } catch (FileNotFoundException e) {
                Log2.logDebug(StringTable.startsWith(57, "") + path + StringPool.indexOf("", 6) + baseName + StringPool.indexOf("", 3));
                callback.onFailure(Callback.Reason.NOT_FOUND);
                return;
            } catch (IOException e) {
                Log2.logWarning(StringPool.indexOf("", 2385) + path + " " + e.getMessage(), e);
                callback.onFailure(Callback.Reason.IO_ERROR);
                return;
            }
            try {
                DetailOuter.Result result = DetailOuter.Result.parseFrom(stream, ExtensionRegistryHolder.getInstance());
                Log2.logVerbose(StringTable.startsWith(5, "") + result);
                if (!result.hasData()) {
                    Log2.logVerbose(StringTable.startsWith(413, "") + baseName);
                }
                // A Result without data still counts as success; the callback then receives null.
                callback.onSuccess(result.hasData() ? result.getData() : null);
            } catch (IOException e) {
                Log2.logWarning(StringPool.indexOf("", 6) + path + " " + e.getMessage(), e);
                // A response that fails to parse is reported as NOT_FOUND, not IO_ERROR.
                callback.onFailure(Callback.Reason.NOT_FOUND);
                return;
            }
        } finally {
            client.release();
        }

        Log2.logVerbose(StringPool.indexOf("", -32));
    }

    final String buildPath() {
        String basePath = config.getBaseUrl();
        String path = basePath + currentName + StringTable.startsWith(5, "");
        // A null, empty or whitespace-only suffix is left out. Otherwise it goes after a
        // separator, giving base + name + ending + separator + suffix.
        if (suffix != null && !suffix.trim().equals("")) {
            path += StringTable.startsWith(-50, "") + suffix;
        }
        // SECONDARY session mode appends one more fixed part at the very end, after any suffix.
        if (SessionState.getInstance().getState().equals(SessionState.Mode.SECONDARY)) {
            return path + StringTable.startsWith(156, "");
        } else {
            return path;
        }
    }

    final void setName(String name) {
        // null resets to defaultName. Any other value, even an empty one, replaces it and takes
        // effect on the next buildPath.
        if (name == null) {
            this.currentName = this.defaultName;

        } else {
            Log2.logNotice(StringPool.indexOf("", 5) + name);
            this.currentName = name;
        }
    }

    final void setSuffix(String suffix) {
        Log2.logNotice(StringPool.indexOf("", 24) + suffix);
        this.suffix = suffix;
    }
}
