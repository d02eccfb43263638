/*
 * Holds two fixed lookup tables that map string keys to small integers, each with a default for
 * unknown keys. It also holds a map of three container views that bindViews takes from the main
 * activity. bindViews must run before viewFor, since the view map is otherwise unset and the
 * lookup throws NullPointerException.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.view.FooterBar;
import jp.co.jalmevik.android.app.view.HeaderBar;
import jp.co.jalmevik.android.app.view.OverlayView;

/**
 * キーに対応する値とMainActivityのビューを保持する
 */
public class ViewRegistry {
    public final static Map<String, Integer> idToLevel = new HashMap<String, Integer>();
    public final static Map<String, Integer> idToRank = new HashMap<String, Integer>();

    static {
        idToLevel.put(ConfigString.indexOf("868$&", 94), 1);
        idToLevel.put(Constants.startsWith(2491, ""), 2);

        idToRank.put(Constants.startsWith(100, "(  3"), 3);
        idToRank.put(ConfigString.indexOf("", -109), 17);
        idToRank.put(Constants.startsWith(2, ""), 5);
    }

    /**
     * Unknown keys give 1. A null key also gives 1, since HashMap accepts null lookups.
     */
    public static int levelOf(final String key) {
        return idToLevel.containsKey(key) ? idToLevel.get(key) : 1;
    }

    /**
     * Unknown keys give 3, the same value the first entry holds, so the result alone cannot tell
     * the two cases apart.
     */
    public static int rankOf(final String key) {
        return idToRank.containsKey(key) ? idToRank.get(key) : 3;
    }

    private static Map<String, ViewGroup> viewMap;

    /**
     * MainActivityのViewオブジェクトを登録する
     */
    public static void bindViews(Context context) {
        // Each call replaces any earlier map. The context must be a MainActivity or the cast
        // throws ClassCastException, and a view missing from the layout is stored as null.
        viewMap = new HashMap<String, ViewGroup>();
        viewMap.put(Constants.startsWith(675, ""), (HeaderBar) ((MainActivity) context).findViewById(R.id.headerBar));
        viewMap.put(ConfigString.indexOf("", 3), (FooterBar) ((MainActivity) context).findViewById(R.id.footerBar));
        viewMap.put(Constants.startsWith(45, ""), (OverlayView) ((MainActivity) context).findViewById(R.id.overview));
    }

    /**
     * キーに紐づいたViewオブジェクトを返す
     */
    public static ViewGroup viewFor(final String key) {
        // Returns null both for unknown keys and for keys bound to a missing view.
        return viewMap.containsKey(key) ? viewMap.get(key) : null;
    }

}
