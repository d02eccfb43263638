/*
 * A rule that looks up the option named by its NAME argument in the shared OptionManager and
 * returns it converted to a JsonValue.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * The option stored under the NAME argument.
 */
class OptionValueMacro extends AbstractRule {
    private static final String name = FunctionName.OPTION.toString();
    private static final String nameKey = Params.NAME.toString();
    private final OptionManager options;

    public OptionValueMacro(OptionManager options) {
        super(name, nameKey);
        this.options = options;
    }

    @Override
    public boolean isCacheable() {
        // Options can change through push at any time, so a cached result could go stale.
        return false;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> args) {
        Object value = this.options.get(ValueConverter.stringOf(args.get(nameKey)));
        // A missing key gives ValueConverter's invalid value rather than null.
        return value == null ? ValueConverter.getInvalidValue() : ValueConverter.toValue(value);
    }
}
