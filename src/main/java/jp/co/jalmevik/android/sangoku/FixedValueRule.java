package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * The platform's name (a constant text).
 */
class FixedValueRule extends AbstractRule {
    private static final String name = FunctionName.PLATFORM.toString();

    public FixedValueRule() {
        super(name);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> args) {
        return ValueConverter.toValue(Constants.startsWith(7, ""));
    }
}
