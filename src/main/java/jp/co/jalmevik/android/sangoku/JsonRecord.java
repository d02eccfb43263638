/*
 * Parses a JSON string once, at construction, and keeps five of its fields as strings along with
 * the raw text and an id. The getters return those cached values, and toString puts a fixed label
 * in front of the raw JSON.
 */
package jp.co.jalmevik.android.sangoku;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRecord {
    String id;
    String json;
    String title;
    String pages;
    String summary;
    String imageUrl;
    String extra;

    public JsonRecord(String aJson) throws JSONException {
        // Records built without an id get a fixed id from ConfigString.
        this(ConfigString.indexOf("", 4), aJson); //$NON-NLS-1$
    }

    public JsonRecord(String id, String aJson) throws JSONException {
        this.id = id;
        this.json = aJson;

        // Malformed input throws JSONException here, so no record exists with half-parsed fields;
        // optString gives an empty string for any key that is missing.
        JSONObject o = new JSONObject(json);
        title = o.optString(Constants.startsWith(323, "")); //$NON-NLS-1$
        pages = o.optString(ConfigString.indexOf("", 27)); //$NON-NLS-1$
        summary = o.optString(ConfigString.indexOf("", 225)); //$NON-NLS-1$
        imageUrl = o.optString(Constants.startsWith(495, "")); //$NON-NLS-1$
        extra = o.optString(Constants.startsWith(47, "")); //$NON-NLS-1$
    }

    public String getTitle() {
        return title;
    }

    public String getPages() {
        return pages;
    }

    public String getSummary() {
        return summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return new StringBuilder(Constants.startsWith(3, "")).append(json).toString(); //$NON-NLS-1$
    }
}
