/*
 * Matches a pair of decimals when the first compares greater than or equal to the second. A
 * compareTo result of zero counts as a match.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

class GreaterOrEqualFunction extends AbstractPairMatcher {
    private static final String conditionKey = FunctionName.GREATER_OR_EQUAL.toString();

    public static String getConditionKey() {
        return conditionKey;
    }

    public GreaterOrEqualFunction() {
        super(conditionKey);
    }

    @Override
    protected boolean compare(Decimal a, Decimal b, Map<String, ValueTypes.JsonValue> args) {
        return a.compareTo(b) >= 0;
    }
}
