/*
 * A rule keyed by Constants2.CONFIG_ENTRY that evaluates to the same constant string and ignores
 * its argument map, so isCacheable can return true.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

class ConfigEntry
        extends AbstractRule
{
    private static final String key = Constants2.CONFIG_ENTRY.toString();

    public static String getKey()
    {
        return key;
    }

    public ConfigEntry()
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
        return ValueConverter.toValue(Constants.startsWith(2013, ""));
    }
}
