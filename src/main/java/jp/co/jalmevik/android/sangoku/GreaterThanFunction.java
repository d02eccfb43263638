package jp.co.jalmevik.android.sangoku;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Holds when the left number is greater than the right one.
 */
class GreaterThanFunction extends AbstractPairMatcher {
    private static final String name = FunctionName.GREATER_THAN.toString();

    public GreaterThanFunction() {
        super(name);
    }

    @Override
    protected boolean compare(Decimal a, Decimal b, Map<String, JsonValue> args) {
        return a.compareTo(b) > 0;
    }
}
