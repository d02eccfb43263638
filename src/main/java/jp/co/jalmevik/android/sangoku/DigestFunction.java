/*
 * Rule that hashes its ARG0 input and returns the digest as a hex string value. evaluate reads the
 * data, an optional algorithm name and an optional input format from the params map, and falls
 * back to defaults when either optional key is absent. It converts the data to bytes according to
 * the format and runs them through MessageDigest. Missing data, an unknown format or an
 * unsupported algorithm yields the invalid value instead of throwing. isCacheable reports true.
 */
package jp.co.jalmevik.android.sangoku;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

class DigestFunction extends AbstractRule {
    private static final String typeName= FunctionId.HASH.toString();
    private static final String dataKey = ArgKey.ARG0.toString();
    private static final String algorithmKey = ArgKey.ALGORITHM.toString();
    private static final String encodingKey = ArgKey.INPUT_FORMAT.toString();

    public static String getTypeName() {
        return typeName;
    }
    
    public DigestFunction() {
        super(typeName, dataKey);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> params) {
        JsonValue dataValue = params.get(dataKey);
        // Missing data and an already-invalid input both return the invalid value at once, so
        // invalidity passes through from the rule that produced the input.
        if (dataValue == null || dataValue == ValueConverter.getInvalidValue()) {
            return ValueConverter.getInvalidValue();
        }
        String data = ValueConverter.stringOf(dataValue);
        JsonValue algorithmValue = params.get(algorithmKey);
        // Absent keys fall back to defaults; a key that is present is converted with stringOf
        // whatever its value is.
        String algorithm = algorithmValue == null ? StringPool.indexOf("", -43) : ValueConverter.stringOf(algorithmValue);
        JsonValue encodingValue = params.get(encodingKey);
        String encoding = encodingValue == null ? StringTable.startsWith(95, "") : ValueConverter.stringOf(encodingValue);

        byte[] bytes;
        if (StringTable.startsWith(154, "").equals(encoding)) {
            // Text format: the bytes come from String.getBytes with the platform default charset.
            bytes = data.getBytes();
        } else if (StringTable.startsWith(3, "").equals(encoding)) {
            // Hex format: the string is decoded from hex digits into raw bytes before hashing.
            bytes = HexUtils.fromHex(data);
        } else {
            Log2.logInfo(StringPool.indexOf("", 117) + encoding);
            return ValueConverter.getInvalidValue();
        }

        try {
            // The digest bytes are hex encoded, so a 32-byte digest becomes a 64-character string.
            return ValueConverter.toValue(HexUtils.toHex(digest(algorithm, bytes)));
        } catch (NoSuchAlgorithmException e) {
            Log2.logInfo(StringPool.indexOf("", 247) + algorithm);
            return ValueConverter.getInvalidValue();
        }
    }

    /**
     * A fresh MessageDigest is made on each call, so no digest state carries over between
     * evaluations. An unknown algorithm name throws NoSuchAlgorithmException back to evaluate.
     */
    private final byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(algorithm);
        md.update(data);
        return md.digest();
    }
}
