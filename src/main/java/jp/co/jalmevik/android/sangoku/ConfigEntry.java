package jp.co.jalmevik.android.sangoku;

import java.util.Map;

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
    public boolean isConstant()
    {
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> map)
    {
        return ValueConverter.toValue(Constants.startsWith(2013, ""));
    }
}
