package jp.co.jalmevik.android.sangoku;

import java.util.List;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Joins the items of the ARG0 list into one text, separated by the SEPARATOR argument.
 * Any other value gives its own text.
 */
class StaticValueMacro extends AbstractRule {
    private static final String name = FunctionName.JOINER.toString();
    private static final String inputKey = ArgKey.ARG0.toString();
    private static final String separatorKey = Params.SEPARATOR.toString();

    public StaticValueMacro() {
        super(name, inputKey);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> args) {
        Object input = ValueConverter.toJavaObject(args.get(inputKey));
        if (!(input instanceof List)) {
            return ValueConverter.toValue(ValueConverter.asString(input));
        }
        JsonValue separator = args.get(separatorKey);
        List<?> items = (List<?>) input;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0 && separator != null) {
                builder.append(ValueConverter.stringOf(separator));
            }
            builder.append(ValueConverter.asString(items.get(i)));
        }
        return ValueConverter.toValue(builder.toString());
    }
}
