/*
 * Rule that returns the source's current key as a value, or the invalid value when the source has
 * no current key. It is not cacheable because the answer depends on the source's state at each
 * call.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

class KeyLookupFunction extends AbstractRule {
    private final Source source;

    private static final String key = FunctionName.KEY_LOOKUP.toString();

    public static String getKey() {
        return key;
    }

    public KeyLookupFunction(Source source) {
        super(key);
        this.source = source;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> args) {
        String currentKey = source.getCurrentKey();
        if (currentKey == null) {
            return ValueConverter.getInvalidValue();
        }
        return ValueConverter.toValue(currentKey);
    }
}
