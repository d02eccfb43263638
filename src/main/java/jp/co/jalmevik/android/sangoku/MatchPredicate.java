/*
 * Registered under the EQUALS function name, this ValuePairMatcher decides a match by exact,
 * case-sensitive String.equals on the two texts it is given.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Holds when the left text equals the right one.
 */
class MatchPredicate extends ValuePairMatcher {
    private static final String name = FunctionName.EQUALS.toString();

    public MatchPredicate() {
        super(name);
    }

    @Override
    protected boolean matchValues(String a, String b, Map<String, JsonValue> args) {
        return a.equals(b);
    }
}
