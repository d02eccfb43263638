/*
 * Base class for rules with two operands stored under fixed left and right keys. evaluate returns
 * false if any input value is the invalid marker or either operand is missing. Otherwise it
 * returns the subclass's compare result, converted through ValueConverter.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

abstract class PairConstraint extends AbstractRule {
    private static final String leftKey;
    private static final String rightKey;
    
    static {
        // The keys come from Params and are fixed when the class loads, so every subclass uses the
        // same two names.
        leftKey  = Params.LEFT.toString();
        rightKey = Params.RIGHT.toString();
    }
    
    public static String getLeftKey()  { return leftKey;  }
    public static String getRightKey() { return rightKey; }
    
    public PairConstraint(String key) {
        super(key, new String[] { leftKey, rightKey });
    }

    protected abstract boolean compare(ValueTypes.JsonValue first, ValueTypes.JsonValue second, Map<String, ValueTypes.JsonValue> values);

    @Override
    public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> values) {
        // Any invalid value fails the rule, even one that is not stored under the left or right
        // key.
        for (ValueTypes.JsonValue value: values.values()) {
            if (value == ValueConverter.getInvalidValue()) 
                return ValueConverter.toValue(false);
        }

        ValueTypes.JsonValue firstObj  = values.get(PairConstraint.leftKey);
        ValueTypes.JsonValue secondObj = values.get(PairConstraint.rightKey);

        // Short-circuiting means compare is never called with a null operand.
        boolean result = firstObj != null && secondObj != null && compare(firstObj, secondObj, values);

        return ValueConverter.toValue(result);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
