/*
 * A ValuePairMatcher registered under the STARTS_WITH name whose test is String.startsWith, which
 * is case-sensitive: "Abc" starts with "Ab" but not with "ab".
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Holds when the left text starts with the right one.
 */
class PrefixRule extends ValuePairMatcher {
    private static final String name = FunctionName.STARTS_WITH.toString();

    public PrefixRule() {
        super(name);
    }

    @Override
    protected boolean matchValues(String a, String b, Map<String, JsonValue> args) {
        return a.startsWith(b);
    }
}
