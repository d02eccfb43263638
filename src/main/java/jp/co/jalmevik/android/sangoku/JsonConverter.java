/*
 * Turns JSON object text into a ReportBatch with one entry per top-level key. convertJson rebuilds
 * nested objects as HashMaps and passes other values through unchanged, and ValueConverter then
 * wraps the result. Each entry stores the key under MACRO_NAME, SettingRule's source key under
 * FUNCTION, and the key's value under SettingRule's target key.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.co.jalmevik.android.sangoku.Report.ReportEntry;
import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

class JsonConverter {
    /**
     * Text that is not a JSON object makes the JSONObject constructor throw JSONException. An
     * array or a JSON null anywhere inside raises a RuntimeException from convertJson.
     */
    public static ReportBatch parseRecords(final String source) throws JSONException {
        JsonValue wrapped = wrapValue(new JSONObject(source));
        ReportBatchBuilder builder = ReportBatch.newBuilder();
        for (int i = 0; i < wrapped.getMapKeyCount(); i++) {
            builder.addEntry(ReportEntry.newBuilder().addProperty(Params.MACRO_NAME.toString(), wrapped.getMapKey(i))
                    .addProperty(Params.FUNCTION.toString(), ValueConverter.newString(SettingRule.getSourceKey()))
                    .addProperty(SettingRule.getTargetKey(), wrapped.getMapValue(i)).build());
        }
        return builder.build();
    }

    private static JsonValue wrapValue(final Object json) throws JSONException {
        return ValueConverter.toValue(convertJson(json));
    }

    /**
     * Recurses into objects at any depth. Arrays and JSON null are rejected at any depth rather
     * than converted, and strings, numbers and booleans are returned as they are.
     */
    static Object convertJson(final Object json) throws JSONException {
        if (json instanceof JSONArray) {
            throw new RuntimeException(ConfigString.indexOf("", 28));
        } else if (JSONObject.NULL.equals(json)) {
            throw new RuntimeException(Constants.startsWith(855, ""));
        } else if (json instanceof JSONObject) {
            final JSONObject jsonObj = (JSONObject) json;
            final Map<String, Object> m = new HashMap<String, Object>();
            final Iterator iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                final String k = (String) iterator.next();
                m.put(k, convertJson(jsonObj.get(k)));
            }
            return m;
        }
        return json;

    }
}
