/*
 * A cacheable rule that re-encodes a data string. The mode names how the data becomes bytes (the
 * string's own bytes, hex, Base64 or URL-safe Base64), and the format names how those bytes are
 * written out (hex, Base64 or URL-safe Base64). A true flags value drops Base64 padding on both
 * the decode and the encode side. A missing mode or format falls back to a default; unknown names,
 * malformed input and missing or invalid data all yield the invalid value.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

class EncodeRule extends AbstractRule {
    /**
     * These keys come from enum names assigned in the static block.
     */
    private static final String tagName;
    private static final String dataKey;
    private static final String flagsKey;
    private static final String modeKey;
    private static final String formatKey;

    public static String getTagName() {
        return tagName;
    }

    public EncodeRule() {
        super(tagName, dataKey);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> jv) {
        ValueTypes.JsonValue result = jv.get(dataKey);
        // A missing data entry and the invalid sentinel both end at the invalid result.
        if (result != null && result != ValueConverter.getInvalidValue()) {
            String data = ValueConverter.stringOf(result);
            result = jv.get(modeKey);
            String modeStr;
            if (result == null) {
                modeStr = ConfigString.indexOf("", 483);
            } else {
                modeStr = ValueConverter.stringOf(result);
            }

            result = jv.get(formatKey);
            String formatStr;
            if (result == null) {
                formatStr = ConfigString.indexOf("", 175);
            } else {
                formatStr = ValueConverter.stringOf(result);
            }

            ValueTypes.JsonValue flags = jv.get(flagsKey);
            boolean noPadding = false;

            if (flags != null) {
                noPadding = ValueConverter.booleanOf(flags);
            }

            int base64Flags = 0;
            if (noPadding) {
                base64Flags = Base64Compat.FLAG_NO_PADDING;
            }

            byte[] src;
            try {
                if (Constants.startsWith(6, "").equals(modeStr)) {
                    // String.getBytes uses the platform default charset.
                    src = data.getBytes();
                } else if (Constants.startsWith(177, "").equals(modeStr)) {
                    src = HexUtils.fromHex(data);
                } else if (ConfigString.indexOf("", 765).equals(modeStr)) {
                    src = Base64Compat.decode(data, base64Flags);
                } else {
                    // Any mode that is not one of the first three names must equal this last one;
                    // otherwise it is logged and the result is invalid.
                    if (!Constants.startsWith(74, "").equals(modeStr)) {
                        Log2.logInfo(ConfigString.indexOf("", 235) + modeStr);
                        return ValueConverter.getInvalidValue();
                    }

                    src = Base64Compat.decode(data, base64Flags | Base64Compat.FLAG_URL_SAFE);
                }
            } catch (IllegalArgumentException e) {
                Log2.logInfo(ConfigString.indexOf("", 68));
                return ValueConverter.getInvalidValue();
            }

            String converted;
            if (ConfigString.indexOf("", -80).equals(formatStr)) {
                converted = HexUtils.toHex(src);
            } else if (ConfigString.indexOf("", 193).equals(formatStr)) {
                converted = Base64Compat.encode(src, base64Flags);
            } else {
                // As with the mode, an unrecognised format is logged and yields the invalid value.
                if (!ConfigString.indexOf("", 141).equals(formatStr)) {
                    Log2.logInfo(Constants.startsWith(3363, "") + formatStr);
                    return ValueConverter.getInvalidValue();
                }

                converted = Base64Compat.encode(src, base64Flags | Base64Compat.FLAG_URL_SAFE);
            }

            result = ValueConverter.toValue(converted);
        } else {
            result = ValueConverter.getInvalidValue();
        }

        return result;
    }

    static {
        tagName = Constants2.ENCODE.toString();
        dataKey = Params.DATA.toString();
        flagsKey = Params.FLAGS.toString();
        modeKey = Params.MODE.toString();
        formatKey = Params.FORMAT.toString();
    }
}
