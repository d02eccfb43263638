/*
 * Reads typed values from the app's own resources by looking up an identifier made from the key
 * and the resource type in the app's package. A key passed to remove is masked for the life of
 * this object, because idOf then reports 0, the same as a missing resource, so every getter gives
 * its absent result.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.res.Resources;

import java.util.HashSet;
import java.util.Set;

/**
 * トラッカーの設定をアプリのリソース (res/values/analytics.xml の ga_*) から名前で読む。
 * remove したキーは無いものとして扱う。
 */
class ResourceKeyValueStore implements KeyValueStore2 {

    private final Resources resources;
    private final String packageName;
    /**
     * Held in memory only, so masked keys come back with a new instance.
     */
    private final Set<String> removed = new HashSet<String>();

    ResourceKeyValueStore(Context context) {
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
    }

    private int idOf(String key, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so 0 means absent
        // throughout this class.
        return removed.contains(key) ? 0 : resources.getIdentifier(key, type, packageName);
    }

    @Override
    public boolean hasBoolean(String key) {
        return idOf(key, "bool") != 0;
    }

    @Override
    public Double getDouble(String key) {
        // Doubles are stored as string resources and parsed here; a missing key or text like "abc"
        // gives null rather than an exception.
        String value = getString(key);
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String getString(String key) {
        int id = idOf(key, "string");
        return id == 0 ? null : resources.getString(id);
    }

    @Override
    public boolean getBoolean(String key) {
        int id = idOf(key, "bool");
        // A bool that is missing or removed reads as false, so hasBoolean is the way to tell false
        // from absent.
        return id != 0 && resources.getBoolean(id);
    }

    @Override
    public int getInt(String key, int value) {
        int id = idOf(key, "integer");
        return id == 0 ? value : resources.getInteger(id);
    }

    @Override
    public void remove(String key) {
        removed.add(key);
    }
}
