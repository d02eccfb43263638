/*
 * Supplies one random client ID per installation as the value for a single key. The ID is created
 * on first use and kept in its own preferences file. init must run once before getInstance, which
 * returns null until then. Lookups of any other key give null.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * クライアントIDの既定値: インストールごとに一つのランダムなID。他のプリファレンスと混ざらないよう専用のファイルに保存する。
 */
class ClientIdSource implements InfoSource {

    private static ClientIdSource instance;

    private final String clientId;

    private ClientIdSource(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
        String id = prefs.getString(Constants.startsWith(562, ""), null);
        // On first run a random UUID is generated and committed synchronously, so later starts
        // read the same ID.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(Constants.startsWith(562, ""), id).commit();
        }
        clientId = id;
    }

    /**
     * Later calls are ignored, so the first context is the one used.
     */
    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ClientIdSource(context);
        }
    }

    static synchronized ClientIdSource getInstance() {
        return instance;
    }

    @Override
    public boolean hasKey(String key) {
        // Only this one key is answered; getValue returns null for every other key.
        return ConfigString.indexOf("", 567).equals(key);
    }

    @Override
    public String getValue(String key) {
        return hasKey(key) ? clientId : null;
    }
}
