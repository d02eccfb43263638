/*
 * Compares two JSON values as numbers: both are converted to Decimal, and the subclass's Decimal
 * comparison runs only when both conversions succeed.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

abstract class AbstractPairMatcher extends PairConstraint
{
    public AbstractPairMatcher(String key) {
        super(key);
    }

    @Override
    protected boolean compare(ValueTypes.JsonValue value, ValueTypes.JsonValue parameter, Map<String, ValueTypes.JsonValue> source) {
        Decimal c = ValueConverter.numberOf(value);
        Decimal p = ValueConverter.numberOf(parameter);
        // A value that cannot be read as a number comes back as the shared invalid marker, which
        // is checked by identity. Either one makes the result false without calling the subclass.
        if (c == ValueConverter.getInvalidNumber() || p == ValueConverter.getInvalidNumber()) {
            return false;
        }
        return compare(c, p, source);
    }
    
    protected abstract boolean compare(Decimal c, Decimal p, Map<String, ValueTypes.JsonValue> source);

}
