/*
 * A pair rule that compares two decimals and holds for less than or equal.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Holds when the left number is less than or equal to the right one.
 */
class AscendingOrderRule extends AbstractPairMatcher {
    private static final String name = FunctionName.LESS_OR_EQUAL.toString();

    public AscendingOrderRule() {
        super(name);
    }

    @Override
    protected boolean compare(Decimal a, Decimal b, Map<String, JsonValue> args) {
        // Equal values hold: 2 against 2 is true, 3 against 2 is false.
        return a.compareTo(b) <= 0;
    }
}
