package jp.co.jalmevik.android.sangoku;

import java.util.Map;

abstract class PairConstraint extends AbstractRule {
    private static final String leftKey;
    private static final String rightKey;
    
    static {
        leftKey  = Params.LEFT.toString();
        rightKey = Params.RIGHT.toString();
    }
    
    public static String getLeftKey()  { return leftKey;  }
    public static String getRightKey() { return rightKey; }
    
    public PairConstraint(String key) {
        super(key, new String[] { leftKey, rightKey });
    }

    protected abstract boolean compare(ValueModel.JsonValue first, ValueModel.JsonValue second, Map<String, ValueModel.JsonValue> values);

    @Override
    public ValueModel.JsonValue evaluate(Map<String, ValueModel.JsonValue> values) {
        for (ValueModel.JsonValue value: values.values()) {
            if (value == ValueConverter.getInvalidValue()) 
                return ValueConverter.toValue(false);
        }

        ValueModel.JsonValue firstObj  = values.get(PairConstraint.leftKey);
        ValueModel.JsonValue secondObj = values.get(PairConstraint.rightKey);

        boolean result = firstObj != null && secondObj != null && compare(firstObj, secondObj, values);

        return ValueConverter.toValue(result);
    }

    @Override
    public boolean isStrict() {
        return true;
    }
}
