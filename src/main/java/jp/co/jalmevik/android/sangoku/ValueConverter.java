/*
 * Converts between JsonValue trees and plain Java objects (String, Boolean, numbers, List, Map),
 * and coerces loosely typed objects to Decimal, Long, Double, Boolean or String. Failures are not
 * thrown. Instead the methods return shared sentinel instances (null, INVALID_VALUE,
 * INVALID_NUMBER, EMPTY_STRING, FALSE_BOOLEAN, ZERO_LONG, ZERO_DOUBLE), and callers must test for
 * these with == rather than equals. toValue walks an object graph recursively to build a
 * JsonValue, and toJavaObject walks a JsonValue recursively back. Each *Of helper chains
 * toJavaObject with the matching to* coercion.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Utility methods for converting between {@link JsonValue} trees and the
 * corresponding Java object representations.
 */
class ValueConverter {
    /**
     * These getters return the exact sentinel instances, so a caller can test a result against
     * them with ==. A value that is merely equal but was created elsewhere would not match.
     */
    public static Object getNullObject() {
        return NULL_OBJECT;
    }

    public static Long getZeroLong() {
        return ZERO_LONG;
    }

    public static Double getZeroDouble() {
        return ZERO_DOUBLE;
    }

    public static Boolean getFalseBoolean() {
        return FALSE_BOOLEAN;
    }

    public static Decimal getInvalidNumber() {
        return INVALID_NUMBER;
    }

    public static String getEmptyString() {
        return EMPTY_STRING;
    }

    public static List<Object> getEmptyList() {
        return EMPTY_LIST;
    }

    public static Map<Object, Object> getEmptyMap() {
        return EMPTY_MAP;
    }

    public static JsonValue getInvalidValue() {
        return INVALID_VALUE;
    }

    /**
     * Null maps to the EMPTY_STRING instance, which lets code such as the ARRAY case of
     * toJavaObject detect a failed conversion by reference.
     */
    public static String asString(Object object) {
        return (object == null) ? EMPTY_STRING : object.toString();
    }

    /**
     * Types are tried from most to least specific. A Decimal is returned as is, whole-number types
     * go through a long, and floating types go through a double. Anything else is parsed from its
     * string form. For example, Integer 5 gives Decimal.of(5), Double 2.5 gives
     * Decimal.fromDouble(2.5), and the String "3" is handed to Decimal.parse. Text that
     * Decimal.parse rejects with NumberFormatException yields INVALID_NUMBER.
     */
    public static Decimal toNumber(Object object) {
        if (object instanceof Decimal) {
            return (Decimal) object;
        } else
            if (isInteger(object)) {
                return Decimal.of(toLongValue(object));
            } else
                if (isDecimal(object)) {
                    return Decimal.fromDouble(toDoubleValue(object));
                }
        return parseNumber(asString(object));
    }

    /**
     * Integer-like objects, including integral Decimals, are widened to Long directly. Everything
     * else is parsed, so Double 2.5 becomes the text "2.5", goes through parseNumber and is
     * converted by Decimal.longValue. A failed parse gives ZERO_LONG.
     */
    public static Long toLong(Object object) {
        return isInteger(object) ? Long.valueOf(toLongValue(object)) : parseLong(asString(object));
    }

    /**
     * Integers such as Integer 7 are not accepted by isDecimal. They are therefore parsed from "7"
     * and converted by Decimal.doubleValue, and a failed parse gives ZERO_DOUBLE.
     */
    public static Double toDouble(Object object) {
        return isDecimal(object) ? Double.valueOf(toDoubleValue(object)) : parseDouble(asString(object));
    }

    /**
     * Only a real Boolean passes through unchanged; any other object is matched as text by
     * parseBoolean.
     */
    public static Boolean toBoolean(Object object) {
        return (object instanceof Boolean) ? (Boolean) object : parseBoolean(asString(object));
    }

    /**
     * The *Of helpers first turn the value into a Java object and then coerce it. A value that
     * toJavaObject cannot convert, and so returns null for, is coerced exactly like a null input,
     * starting from EMPTY_STRING.
     */
    public static String stringOf(JsonValue value) {
        return asString(toJavaObject(value));
    }

    public static Decimal numberOf(JsonValue value) {
        return toNumber(toJavaObject(value));
    }

    public static Long longOf(JsonValue value) {
        return toLong(toJavaObject(value));
    }

    public static Double doubleOf(JsonValue value) {
        return toDouble(toJavaObject(value));
    }

    public static Boolean booleanOf(JsonValue value) {
        return toBoolean(toJavaObject(value));
    }

    /**
     * Strings become STRING, lists become LIST and maps become MAP. Fractional numbers become
     * STRING through toString, whole numbers become NUMBER through a long, and booleans become
     * BOOLEAN. An existing JsonValue is returned unchanged. Any unsupported object at any depth,
     * null included since instanceof is false for null, makes the whole result INVALID_VALUE. For
     * example, a List of 1 and "a" gives a LIST holding a NUMBER and a STRING, while a List of 1
     * and a plain Object gives INVALID_VALUE.
     */
    public static JsonValue toValue(Object object) {
        JsonValue.JsonValueBuilder builder = JsonValue.newBuilder();

        if (object instanceof JsonValue) {
            return (JsonValue) object;
        } else
            if (object instanceof String) {
                builder.setType(JsonValue.JsonValueType.STRING)
                    .setString((String) object);
            } else
                if (object instanceof List) {
                    boolean dynamic = false;

                    builder.setType(JsonValue.JsonValueType.LIST);

                    List<?> list = (List<?>) object;
                    for (Object element : list) {
                        JsonValue value = toValue(element);
                        if (value == INVALID_VALUE) {
                            return INVALID_VALUE;
                        }

                        // The dynamic flag propagates upward, so a list containing a nested
                        // function call is itself marked dynamic.
                        dynamic |= value.isDynamic();

                        builder.addElement(value);
                    }

                    if (dynamic) {
                        builder.setDynamic(true);
                    }
                } else
                    if (object instanceof Map) {
                        boolean dynamic = false;

                        builder.setType(JsonValue.JsonValueType.MAP);

                        Map<?, ?> map = (Map<?, ?>) object;

                        for (Map.Entry<?, ?> entry : map.entrySet()) {
                            Object keyObject = entry.getKey();
                            Object valObject = entry.getValue();
                            JsonValue key = toValue(keyObject);
                            JsonValue val = toValue(valObject);

                            // A single unconvertible key or value aborts the whole map instead of
                            // dropping just that entry.
                            if ((key == INVALID_VALUE) || (val == INVALID_VALUE)) {
                                return INVALID_VALUE;
                            }

                            dynamic |= key.isDynamic() | val.isDynamic();

                            // Keys and values go into separate sequences in the same order.
                            // toJavaObject pairs them by index and rejects the map when the counts
                            // differ.
                            builder.addKey(key);
                            builder.addValue(val);
                        }

                        if (dynamic) {
                            builder.setDynamic(true);
                        }
                    } else
                        if (isDecimal(object)) {
                            // This check comes before isInteger, so a fractional Decimal such as
                            // 2.5 is kept as its text rather than stored as a long. Double and
                            // Float always land here as well.
                            builder.setType(JsonValue.JsonValueType.STRING)
                                .setString(object.toString());
                        } else
                            if (isInteger(object)) {
                                builder.setType(JsonValue.JsonValueType.NUMBER)
                                    .setLong(toLongValue(object));
                            } else
                                if (object instanceof Boolean) {
                                    builder.setType(JsonValue.JsonValueType.BOOLEAN)
                                        .setBoolean((Boolean) object);
                                } else {
                                    Log2.logInfo(Constants.text(6, "")
                                        + ((object == null) ? ConfigString.text("", 63) : object.getClass().toString()));

                                    return INVALID_VALUE;
                                }

        return builder.build();
    }

    /**
     * Builds a REFERENCE value naming refName; toJavaObject has no Java form for such a value and
     * returns null for it.
     */
    public static JsonValue newString(String refName) {
        return JsonValue.newBuilder()
            .setType(JsonValue.JsonValueType.REFERENCE)
            .setReference(refName)
            .build();
    }

    /**
     * Function calls are always flagged dynamic, which makes any list, map or array that contains
     * one dynamic too.
     */
    public static JsonValue newFunctionCall(String name, JsonValue.JsonOption... arguments) {
        JsonValue.JsonValueBuilder builder = JsonValue.newBuilder()
            .setType(JsonValue.JsonValueType.FUNCTION).setFunctionName(name).setDynamic(true);

        for (JsonValue.JsonOption argument : arguments) {
            builder.addOption(argument);
        }

        return builder.build();
    }

    /**
     * Builds an ARRAY whose parts toJavaObject later joins as strings. It is flagged dynamic when
     * any part is, for example a part made by newFunctionCall.
     */
    public static JsonValue newArray(JsonValue... elements) {
        JsonValue.JsonValueBuilder builder = JsonValue.newBuilder()
            .setType(JsonValue.JsonValueType.ARRAY);

        boolean dynamic = false;
        for (JsonValue part : elements) {
            builder.addArgument(part);

            dynamic = dynamic || part.isDynamic();
        }

        if (dynamic) {
            builder.setDynamic(true);
        }

        return builder.build();
    }

    /**
     * Double and Float always count as fractional, while a Decimal counts only when its
     * isFractional reports so.
     */
    private static boolean isDecimal(Object object) {
        return (object instanceof Double) || (object instanceof Float)
            || ((object instanceof Decimal) && ((Decimal) object).isFractional());
    }

    /**
     * Uses Number.doubleValue; a non-Number argument is logged and yields 0.0 instead of throwing.
     */
    private static double toDoubleValue(Object object) {
        double result = 0.0;
        if (object instanceof Number) {
            result = ((Number) object).doubleValue();
        } else {
            Log2.logInfo(ConfigString.text("", 2709));
        }
        return result;
    }

    private static boolean isInteger(Object object) {
        return (object instanceof Byte) || (object instanceof Short) || (object instanceof Integer)
            || (object instanceof Long)
            || ((object instanceof Decimal) && ((Decimal) object).isInteger());
    }

    /**
     * Uses Number.longValue; a non-Number argument is logged and yields 0 instead of throwing.
     */
    private static long toLongValue(Object object) {
        long result = 0;
        if (object instanceof Number) {
            result = ((Number) object).longValue();
        } else {
            Log2.logInfo(Constants.text(589, ""));
        }
        return result;
    }

    /**
     * Starts from INVALID_NUMBER and replaces it only when Decimal.parse succeeds, so a
     * NumberFormatException leaves the sentinel for callers to detect by identity.
     */
    private static Decimal parseNumber(String string) {
        Decimal value = INVALID_NUMBER;

        try {
            value = Decimal.parse(string);
        } catch (NumberFormatException nfe) {
            Log2.logInfo(ConfigString.text("", 1479) + string + ConfigString.text("", -69));
        }

        return value;
    }

    /**
     * A failed parse is detected by comparing with the INVALID_NUMBER instance and becomes
     * ZERO_LONG. Any parsed value goes through Decimal.longValue.
     */
    private static Long parseLong(String string) {
        Decimal value = parseNumber(string);

        return (value == INVALID_NUMBER) ? ZERO_LONG : Long.valueOf(value.longValue());
    }

    private static Double parseDouble(String string) {
        Decimal value = parseNumber(string);

        return (value == INVALID_NUMBER) ? ZERO_DOUBLE : Double.valueOf(value.doubleValue());
    }

    /**
     * A case-insensitive match against one configured word gives Boolean.TRUE and against another
     * gives Boolean.FALSE. Any other text gives the FALSE_BOOLEAN instance, which is false in
     * value but is a distinct object from Boolean.FALSE.
     */
    private static Boolean parseBoolean(String string) {
        if (ConfigString.text("", 1891).equalsIgnoreCase(string)) {
            return Boolean.TRUE;
        } else if (Constants.text(68, "").equalsIgnoreCase(string)) {
            return Boolean.FALSE;
        } else {
            return FALSE_BOOLEAN;
        }
    }

    /**
     * Returns a String, a Boolean, the stored number, a HashMap, an ArrayList, or for ARRAY a
     * concatenated String. A result of null signals failure: null input, REFERENCE, FUNCTION and
     * unknown types all give null. A failed element anywhere in a map, list or array also makes
     * the whole result null.
     */
    public static Object toJavaObject(JsonValue value) {
        if (value == null) {
            return NULL_OBJECT;
        }

        switch (value.getType()) {
        case STRING:
            return value.getString();
        case BOOLEAN:
            return Boolean.valueOf(value.getBoolean());
        case NUMBER:
            return value.getNumber();
        case MAP:
            // Keys and values are kept as parallel sequences, so unequal counts mean the entries
            // cannot be paired and the map is rejected.
            if (value.getKeyCount() != value.getEntryCount()) {
                Log2.logInfo(ConfigString.text("", 6) + value.toString());
                return NULL_OBJECT;
            } else {
                HashMap<Object, Object> map = new HashMap<Object, Object>(value.getEntryCount());

                for (int i = 0; i < value.getKeyCount(); i++) {
                    Object key = toJavaObject(value.getKey(i));
                    Object val = toJavaObject(value.getValue(i));

                    if ((key == NULL_OBJECT) || (val == NULL_OBJECT)) {
                        return NULL_OBJECT;
                    }

                    map.put(key, val);
                }

                return map;
            }
        case ARRAY:
            StringBuffer buffer = new StringBuffer();

            for (JsonValue part : value.getParts()) {
                String string = ValueConverter.stringOf(part);

                // This is a reference test. stringOf returns the EMPTY_STRING instance when a
                // part's toJavaObject gives null, and that failure aborts the whole concatenation.
                if (string == EMPTY_STRING) {
                    return NULL_OBJECT;
                }

                buffer.append(string);
            }

            return buffer.toString();
        case LIST:
            ArrayList<Object> list = new ArrayList<Object>(value.getElementCount());

            for (JsonValue element : value.getElements()) {
                Object obj = toJavaObject(element);

                if (obj == NULL_OBJECT) {
                    return NULL_OBJECT;
                }

                list.add(obj);
            }

            return list;
        // REFERENCE and FUNCTION values have no plain Java form here; both are logged and yield
        // null.
        case REFERENCE:
            Log2.logInfo(ConfigString.text("", 451));
            return NULL_OBJECT;
        case FUNCTION:
            Log2.logInfo(Constants.text(165, ""));
            return NULL_OBJECT;
        default:
            Log2.logInfo(Constants.text(66, "") + value.getType());
            return NULL_OBJECT;
        }
    }

    /**
     * NULL_OBJECT is plain null, so every comparison with it is a null check.
     */
    private static final Object NULL_OBJECT = null;
    /**
     * Each of these is created with a constructor, so it is a distinct instance. An == test
     * against it never matches an equal value obtained elsewhere, such as Long.valueOf(0),
     * Boolean.FALSE or the literal "".
     */
    private static Long ZERO_LONG = new Long(0L);
    private static Double ZERO_DOUBLE = new Double(0.0);
    /**
     * Returned by parseNumber on failure and recognised by identity; it holds the value zero.
     */
    private static Decimal INVALID_NUMBER = Decimal.of(0L);
    private static String EMPTY_STRING = new String("");
    private static Boolean FALSE_BOOLEAN = new Boolean(false);
    /**
     * getEmptyList and getEmptyMap hand out these single shared instances themselves, not copies.
     */
    private static List<Object> EMPTY_LIST = new ArrayList<Object>(0);
    private static Map<Object, Object> EMPTY_MAP = new HashMap<Object, Object>();
    /**
     * Declared last because toValue runs during class initialisation and needs EMPTY_STRING
     * already assigned; while it is still null, the call would take the unsupported-object branch
     * instead. The result is a STRING value holding EMPTY_STRING, and only this exact instance
     * counts as invalid.
     */
    private static JsonValue INVALID_VALUE = toValue(EMPTY_STRING);
}
