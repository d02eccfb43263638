package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

class SettingRule extends AbstractRule {

    private static final String SOURCE_KEY =
            Constants2.CONSTANT.toString();

    /**
     * Returns the name this rule is registered under.
     * @return value
     */
    public static String getSourceKey() {
        return SOURCE_KEY;
    }

    private static final String TARGET_KEY =
            Params.VALUE.toString();

    /**
     * Returns the argument key whose value is returned.
     * @return value
     */
    public static String getTargetKey() {
        return TARGET_KEY;
    }

    public SettingRule() {
        super(SOURCE_KEY, TARGET_KEY);
    }

    /** The same rule under another name. */
    SettingRule(String name) {
        super(name, TARGET_KEY);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> values) {
        return values.get(TARGET_KEY);
    }
}
