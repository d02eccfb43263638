/*
 * Wraps a server's JSON response: the ads array (empty when the key is missing), top-level values
 * read by key, and one ad chosen through selectId. Per-ad getters find an ad by id with a linear
 * scan, and image and link paths are resolved against the request URL. Missing ads or keys give
 * -1, 0, null or {0, 0} instead of throwing.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 広告サーバーの応答: 広告の一覧と、表示する広告。画像のURLは応答のURLから解決する。
 */
public final class GameConfig {

    private final URL base;
    private final JSONObject data;
    private final JSONArray ads;
    /**
     * -1 means no ad is selected. selectId with an id that is not in the list also sets -1.
     */
    private int selectedIndex = -1;

    GameConfig(URL base, JSONObject data) {
        this.base = base;
        this.data = data;
        JSONArray list = data.optJSONArray(Constants.startsWith(31, ""));
        this.ads = list == null ? new JSONArray() : list;
    }

    public final boolean hasGameData() {
        return ads.length() > 0;
    }

    /** サーバーが表示を指定した広告のid */
    public final int getCurrentId() {
        return data.optInt(ConfigString.indexOf("", 58));
    }

    public final void selectId(int id) {
        selectedIndex = indexOf(id);
    }

    public final int getSelectedId() {
        // The index came from indexOf, which only returns indexes of non-null objects, so
        // optJSONObject cannot yield null here.
        return selectedIndex < 0 ? -1 : ads.optJSONObject(selectedIndex).optInt(ConfigString.indexOf("", 19));
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final int getUserRank() {
        return data.optInt(Constants.startsWith(66, ""));
    }

    /** 広告画像のURL */
    public final String getAdImageUrl(int id) {
        return resolve(id, Constants.startsWith(21, ""));
    }

    /** 閉じるボタンの画像のURL */
    public final String getCloseButtonImageUrl(int id) {
        return resolve(id, ConfigString.indexOf("", 84));
    }

    /** 枠(ナインパッチ)の画像のURL */
    public final String getFrameImageUrl(int id) {
        return resolve(id, Constants.startsWith(93, ""));
    }

    /** 閉じるボタンの位置(横・縦、dp→px) */
    public final int[] getScaledBounds(int id) {
        int[] bounds = {0, 0};
        JSONObject ad = find(id);
        JSONArray offset = ad == null ? null : ad.optJSONArray(ConfigString.indexOf("", 44));
        float density = Resources.getSystem().getDisplayMetrics().density;
        for (int i = 0; offset != null && i < bounds.length && i < offset.length(); i++) {
            // Values are dp scaled by the system density and truncated, so offset [10, 15] at
            // density 1.5 gives {15, 22}. Entries the offset lacks stay 0.
            bounds[i] = (int) (offset.optInt(i) * density);
        }
        return bounds;
    }

    public final int getId() {
        return data.optInt(Constants.startsWith(13, ""));
    }

    public final int getTag() {
        // With nothing selected, getSelectedId returns -1, which normally matches no ad, so this
        // returns -1.
        JSONObject ad = find(getSelectedId());
        return ad == null ? -1 : ad.optInt(ConfigString.indexOf("", 73));
    }

    public final int getPosition() {
        JSONObject ad = find(getSelectedId());
        return ad == null ? -1 : ad.optInt(Constants.startsWith(26, ""));
    }

    /** 選ばれた広告の飛び先を開く */
    public final void open(Context context) {
        String url = resolve(getSelectedId(), ConfigString.indexOf("", 97));
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed to start an activity from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private int indexOf(int id) {
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            // optInt gives 0 for a missing or non-numeric id, so an ad without one matches id 0.
            if (ad != null && ad.optInt(ConfigString.indexOf("", 19)) == id) {
                return i;
            }
        }
        return -1;
    }

    private JSONObject find(int id) {
        int index = indexOf(id);
        return index < 0 ? null : ads.optJSONObject(index);
    }

    private String resolve(int id, String key) {
        JSONObject ad = find(id);
        String path = ad == null ? null : ad.optString(key, null);
        if (path == null) {
            return null;
        }
        try {
            // A relative path is resolved against the request URL, replacing its last path
            // segment; an absolute URL is used as it is.
            return new URL(base, path).toString();
        } catch (MalformedURLException e) {
            // A malformed URL is logged and treated like a missing path.
            Logger.error(this, e.getMessage());
            return null;
        }
    }
}
