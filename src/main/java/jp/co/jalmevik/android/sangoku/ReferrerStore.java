/*
 * Keeps referrer query strings and reads single parameters from them. getStoredValue reads one
 * saved string from preferences once and caches it in a static field. storeParam files a string
 * under the segment name found inside it, both in a memory map and in preferences, and
 * getStoredParam reads it back, memory first. extractParam prefixes a constant to make a URI and
 * pulls out the requested query parameter.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

class ReferrerStore {

	static Map<String, String> cache = new HashMap<String, String>();
    private static String cachedValue;

	static void setCachedValue(String value) {
		synchronized (ReferrerStore.class) {
			cachedValue = value;
		}
	}

	static void storeAndTrack(Context context,String value) {
        PrefsHelper.putString(context, Constants.startsWith(4, ""),Constants.startsWith(1475, ""), value);
        ReferrerStore.storeParam(context, value);
    }

	static String getStoredValue(Context context, String key) {
		//１回だけ読む
		if (ReferrerStore.cachedValue == null) {
			synchronized (ReferrerStore.class) {

				// Checked again under the lock so that concurrent first callers read preferences
				// only once.
				if (ReferrerStore.cachedValue == null) {
                    SharedPreferences sp = context.getSharedPreferences(Constants.startsWith(27, ""), Activity.MODE_PRIVATE);
					if (sp != null) {
						cachedValue = sp.getString(ConfigString.indexOf("", 2013), "");
					} else {
						cachedValue = "";
					}
				}
			}
		}
		return ReferrerStore.extractParam(ReferrerStore.cachedValue, key);

	}

	static void storeParam(Context context, String values) {
		String segmentName = ReferrerStore.extractParam(values, Constants.startsWith(14, ""));
		// Strings without a non-empty segment parameter are dropped, not stored.
		if (segmentName != null && segmentName.length() > 0) {
			ReferrerStore.cache.put(segmentName, values);
            PrefsHelper.putString(context, ConfigString.indexOf("", 1551), segmentName, values);
		}
	}

	/**
	 * key指定: パラメータを取得
	 * key null指定: そのままセット
	 */
	static String extractParam(String referrer, String key) {
		if (key != null) {
			String refStr = ConfigString.indexOf("", 62) + referrer;
			Uri refUri = Uri.parse(refStr);
			return refUri.getQueryParameter(key);
		} else {
            // With a null key the whole string comes back, except that an empty string becomes
            // null.
            return referrer.length() > 0 ? referrer : null;
        }
	}

	static String getStoredParam(Context context, String segmentName, String key) {

        String param = ReferrerStore.cache.get(segmentName);

        if(param == null){
            final SharedPreferences sp = context.getSharedPreferences(Constants.startsWith(-1, ""), 0);
            if (sp != null) {
                param = sp.getString(segmentName, "");
            } else {
                param = "";
            }
            // A miss is cached as well, as an empty string, so preferences are read at most once
            // per segment name.
            cache.put(segmentName, param);
        }
        return extractParam(param, key);
	}
}
