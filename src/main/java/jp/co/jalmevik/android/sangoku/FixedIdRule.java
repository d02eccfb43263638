/*
 * Rule under the RUNTIME_VERSION name. It ignores its arguments and always returns
 * Config.buildNumber converted by ValueConverter.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * The build's fixed number (Config.buildNumber).
 */
class FixedIdRule extends AbstractRule {
    private static final String name = FunctionName.RUNTIME_VERSION.toString();

    public FixedIdRule() {
        super(name);
    }

    @Override
    public boolean isCacheable() {
        // The result cannot change while the app runs, so evaluations may be cached.
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> args) {
        return ValueConverter.toValue(Config.buildNumber);
    }
}
