/*
 * Watches shared preferences and, when one particular key changes to a non-empty string, passes
 * the new value to EventManager's sendEvent. Other keys are ignored, as are changes that remove or
 * empty the value, since getString then returns null or an empty string.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.SharedPreferences;
import android.text.TextUtils;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public final void onSharedPreferenceChanged(
            final SharedPreferences pref,
            final String key) {
        // The null test comes first because the key argument can be null.
        if (key != null && key.equals(StringDecoder.decode("", 6))) {
            final String value = pref.getString(key, null);
            if (!TextUtils.isEmpty(value)) {
                EventManager.getInstance().sendEvent(value);
            }
        }
    }
}
