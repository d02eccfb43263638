/*
 * A rule keyed by Constants2.OS_VERSION that evaluates to Build.VERSION.RELEASE, the user-visible
 * Android version string, and ignores its argument map. isCacheable returns true because that
 * value does not change while the app runs.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Build;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Evaluates to the OS version of the device.
 *
 */
class OsVersionProperty
        extends AbstractRule
{
    private static final String key = Constants2.OS_VERSION.toString();

    public static String getKey()
    {
        return key;

    }

    public OsVersionProperty()
    {
        super(key);
    }

    @Override
    public boolean isCacheable()
    {
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> map)
    {
        return ValueConverter.toValue(Build.VERSION.RELEASE);
    }
}
