/*
 * Plugs a suffix test into ValuePairMatcher under the ENDS_WITH name.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Holds when the left text ends with the right one.
 */
class ComparisonPredicate extends ValuePairMatcher {
    private static final String name = FunctionName.ENDS_WITH.toString();

    public ComparisonPredicate() {
        super(name);
    }

    @Override
    protected boolean matchValues(String a, String b, Map<String, JsonValue> args) {
        // Case-sensitive, and args are ignored.
        return a.endsWith(b);
    }
}
