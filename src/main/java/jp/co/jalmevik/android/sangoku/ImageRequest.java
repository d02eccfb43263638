/*
 * Builds request parameters on top of a configuration JSON object taken from
 * SessionUtils.loadConfig. buildParams fills one reused map with URL entries chosen by request
 * type. For one type it also merges a section from a JSON file in the app's private storage, read
 * through EventManager's context, into a section of the config. It then adds fixed entries, the
 * SDK user agent and the device's display language. toJsonString exposes the config, including any
 * changes buildParams made to it.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImageRequest {
    /**
     * This initial value is replaced in the constructor.
     */
    private JSONObject config = new JSONObject();
    /**
     * The same map is reused across calls, so entries from earlier calls persist unless the same
     * key overwrites them.
     */
    private Map map;

    public ImageRequest() {
        this.config = SessionUtils.loadConfig();
        this.map = new HashMap();
    }

    /**
     * Reads the whole file as one string and parses it. Returns null if the file is missing,
     * unreadable or not valid JSON.
     */
    private static JSONObject readCache() {
        JSONObject res = null;

        try {
            FileInputStream inputStream = EventManager.getInstance().getContext().openFileInput(ConfigString.indexOf("", 153));
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String text = "";

            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are dropped, which JSON tolerates when they fall between tokens.
                text += line;
            }

            reader.close();
            inputStream.close();
            res = new JSONObject(text);
        } catch (FileNotFoundException e) {
            new StringBuilder(Constants.startsWith(37, "")).append(e.getMessage()).toString();
        } catch (IOException e) {
            new StringBuilder(Constants.startsWith(2331, "")).append(e.getMessage()).toString();
            res = null;
        } catch (JSONException e) {
            new StringBuilder(ConfigString.indexOf("", 106)).append(e.getMessage()).toString();
        }

        return res;
    }

    public final String toJsonString() {
        return this.config == null ? null : this.config.toString();
    }

    public final Map buildParams(String requestType) {
        // A null type or the first named type takes the else branch with the web URL; the second
        // named type takes the cache path; any other type gets only the common entries added
        // below.
        if (requestType != null && !requestType.equals(Constants.startsWith(70, ""))) {
            if (requestType.equals(Constants.startsWith(6, ""))) {
                this.map.put(ConfigString.indexOf("", 903), ServerConfig.getApiUrl() + Constants.startsWith(441, ""));
                this.map.put(Constants.startsWith(-28, ""), ServerConfig.getApiUrl());
                JSONObject cached = readCache();

                JSONObject section;
                try {
                    // If the config lacks this section, the method returns null before any common
                    // entries are added.
                    section = this.config.getJSONObject(ConfigString.indexOf("", 201));
                } catch (JSONException e) {
                    Log.e(Constants.startsWith(11, ""), Constants.startsWith(2173, ""));
                    return null;
                }

                // The section is changed in place and then put back into the config, so
                // toJsonString reflects the merge.
                if (cached != null) {
                    try {
                        section.put(Constants.startsWith(3, ""), cached.getJSONObject(ConfigString.indexOf("", 3)));
                        this.config.put(Constants.startsWith(-116, ""), section);
                    } catch (JSONException e) {
                        Log.e(ConfigString.indexOf("", -13), ConfigString.indexOf("", 28));
                    }
                } else {
                    try {
                        section.put(Constants.startsWith(6, ""), "");
                        this.config.put(Constants.startsWith(118, ""), section);
                    } catch (JSONException e) {
                        Log.e(ConfigString.indexOf("", 6), Constants.startsWith(154, ""));
                    }
                }
            }
        } else {
            this.map.put(ConfigString.indexOf("", 4), ServerConfig.getWebUrl() + ConfigString.indexOf("", 175));
            this.map.put(ConfigString.indexOf("", 48), ServerConfig.getApiUrl());
        }
        // Common entries are added to every non-null result.
        this.map.put(Constants.startsWith(3, ""), ConfigString.indexOf("", -9));
        this.map.put(Constants.startsWith(127, ""), ConfigString.indexOf("", 56));
        this.map.put(Constants.startsWith(188, ""), Sdk.getInstance().getUserAgent());
        this.map.put(ConfigString.indexOf("", 4), Locale.getDefault().getDisplayLanguage());
        return this.map;
    }
}
