/*
 * Entry point that holds the Sdk instance created by the most recent init. init copies the
 * caller's configuration into SettingsStore, sets up ServerConfig and ServiceLocator from it,
 * sends the supported keys to the ContextOwner service, and then copies the service's
 * configuration back into SettingsStore. The constructor fetches the WebView user agent on the
 * main thread: inline when already on that thread, otherwise posted to it. Because of that,
 * getUserAgent can return null until the posted task has run. getInstance throws until init has
 * been called.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Sdk {

    private static boolean initialized = false;
    private static Sdk instance;
    String userAgent;
    Context context;
    private static ContextOwner service;
    private static Context appContext;

    /**
     * appContext is static and is overwritten by each construction; getStoredValue reads through
     * it, so init must run first.
     */
    private Sdk(Context context) {
        this.context = context;
        appContext = context;
        final Runnable runnable = new UserAgentTask(this);
        final Looper mainLooper = Looper.getMainLooper();
        if (mainLooper.getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            final Handler handler = new Handler(mainLooper);
            handler.post(runnable);
        }
    }

    public static String getStoredValue() {

        final SharedPreferences sp = appContext.getSharedPreferences(ConfigString.indexOf("", -5), Context.MODE_PRIVATE);
        return sp.getString(ConfigString.indexOf("", 253), "");
    }

    /**
     * Chooses the method by API level: the static WebSettings call from API 17, UserAgentProvider
     * on API 16, and below that a reflective WebSettings constructor. If reflection fails, a
     * temporary WebView is created and destroyed instead, which needs a thread that can create
     * views; the constructor's use of the main looper provides one.
     */
    static String fetchUserAgent(final Context context) {
        String userAgent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            userAgent = UserAgentProvider.getUserAgent(context);
        } else {
            try {
                final Constructor<WebSettings> constructor = WebSettings.class.getDeclaredConstructor(
                        Context.class, WebView.class);
                constructor.setAccessible(true);
                try {
                    userAgent = constructor.newInstance(context, null).getUserAgentString();
                } finally {
                    // Restoring access in finally resets it even when newInstance throws.
                    constructor.setAccessible(false);
                }
            } catch (Exception e) {
                WebView webView = new WebView(context);
                userAgent = webView.getSettings().getUserAgentString();
                webView.destroy();
            }
        }
        return userAgent;
    }

    @SuppressWarnings("unchecked")
    public static void init(final Context context, final TreeMap configData) {
        NullChecks.checkArgument(context,
                ConfigString.indexOf("", -4));
        NullChecks.checkArgument(configData, Constants.startsWith(-30, ""));

        instance = new Sdk(context);


        // The shallow clone gives SettingsStore its own map, so later changes to the caller's map
        // do not reach it.
        TreeMap conf = (TreeMap) configData.clone();

        SettingsStore.initialize(context, conf);

        String firstSetting = SettingsStore.getValue(ConfigString.indexOf("", 3));
        String secondSetting = SettingsStore.getValue(ConfigString.indexOf("", 95));

        ServerConfig.initialize(firstSetting, secondSetting);

        ServiceLocator.initialize(context);

        // Pass the supported settings on to the service
        Map<String, Object> confMap = SettingsStore.getAll();
        if (confMap != null) {
            Set<String> allKeys = confMap.keySet();
            TreeMap map = new TreeMap();
            for (String key : allKeys) {
                // Only keys that ConfigKeys accepts are stored as strings and sent to the service.
                if (ConfigKeys.isSupported(key)) {
                    String value = confMap.get(key).toString();
                    SettingsStore.putValue(key, value);
                    map.put(key, value);
                }
            }
            // This runs before syncConfig, so values the service then reports overwrite what was
            // just sent.
            getService().updateConfig(map);
        }
        syncConfig();
    }

    /**
     * Looked up once and cached; it needs ServiceLocator.initialize, which init calls before the
     * first use.
     */
    private static ContextOwner getService() {
        if (service == null) {
            service = (ContextOwner) ServiceLocator.getService(ContextOwner.class);
        }

        return service;
    }


    public static Sdk getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new RuntimeException(ConfigString.indexOf("", 111));
    }

    /**
     * Each entry the service reports is stored in its toString form, overwriting any SettingsStore
     * value with the same key.
     */
    private static void syncConfig() {
        // Config同期
        Map<String, Object> map = getService().getConfig();
        if (map != null) {
            Set<String> keys = map.keySet();
            if (keys != null) {
                for (String key : keys) {
                    String value = map.get(key).toString();
                    if (value != null) {
                        SettingsStore.putValue(key, value);
                    }
                }
            }
        }
    }

    public static String getVersionName() {
        return ConfigString.indexOf("", 35);
    }

    public final String getUserAgent() {
        return userAgent;
    }

    public final Context getContext() {
        return context;
    }
}
