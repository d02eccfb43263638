/*
 * Rule that calls a named function through an Invoker. It reads the function name and an optional
 * argument map from the evaluated values. It converts the arguments to a Java map with String keys
 * and turns the return value back into a JsonValue. Bad arguments or a thrown exception yield the
 * invalid value, not an error.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.HashMap;
import java.util.Map;

class ScriptCallHandler extends AbstractRule {
    private static final String nameKey = Constants2.FUNCTION_CALL.toString();
    private static final String functionKey = Params.FUNCTION_NAME.toString();
    private static final String argumentsKey = Params.ARGUMENTS.toString();
    private final Invoker invoker;

    public ScriptCallHandler(final Invoker invoker) {
        super(nameKey, functionKey);
        this.invoker = invoker;
    }
    public static String getNameKey() {
        return nameKey;
    }
    public static String getFunctionKey() {
        return functionKey;
    }
    public static String getArgumentsKey() {
        return argumentsKey;
    }
    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public ValueTypes.JsonValue evaluate(final Map<String, ValueTypes.JsonValue> nameValues) {
        String jsArg = ValueConverter.stringOf(nameValues.get(functionKey));
        Map<String, Object> javaArguments = new HashMap<String, Object>();
        ValueTypes.JsonValue jsDataArg = nameValues.get(argumentsKey);
        // Without an arguments value, the function is called with an empty map.
        if (jsDataArg != null) {
            Object omapObj = ValueConverter.toJavaObject(jsDataArg);
            // A non-map argument is logged and rejected before the invoker is called.
            if (!(omapObj instanceof Map)) {
                Log2.logDebug(
                        n_.indexOf("", 53));
                return ValueConverter.getInvalidValue();
            }
            Map<?, ?> omap = (Map<?, ?>) omapObj;
            for (Map.Entry<?, ?> e : omap.entrySet()) {
                // Keys are turned into Strings, so a numeric key 1 becomes "1".
                javaArguments.put(e.getKey().toString(), e.getValue());
            }
        }
        ValueTypes.JsonValue ret;
        try {
            Object rval = invoker.invoke(jsArg, javaArguments);
            ret = ValueConverter.toValue(rval);
        } catch (Exception e) {
            Log2.logDebug(
                     n_.indexOf("", 3) + jsArg
                    + n_.indexOf("", 44) + e.getMessage());
            ret = ValueConverter.getInvalidValue();
        }
        return ret;
    }

    public interface Invoker {
        Object invoke(String functionName,
                Map<String, Object> engineBindings);
    }
}
