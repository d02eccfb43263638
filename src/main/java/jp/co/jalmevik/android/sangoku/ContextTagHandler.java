/*
 * Converts the VALUE argument to plain Java objects and pushes each map into the shared
 * OptionManager.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * Tag that writes its VALUE argument (a map, or a list of maps) into the options. A URL
 * written there hands its referrer parameter to ReferrerStore (UriParameterHandler).
 */
class ContextTagHandler extends AbstractFunction {
    private static final String name = FunctionName.OPTION_WRITE.toString();
    private static final String valueKey = Params.VALUE.toString();
    private final OptionManager options;

    public ContextTagHandler(Context context, OptionManager options) {
        super(name, valueKey);
        this.options = options;
        // Runs on every construction, so each new handler adds one more listener to the same
        // options.
        options.addListener(new UriParameterHandler(context));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(Map<String, JsonValue> args) {
        Object value = ValueConverter.toJavaObject(args.get(valueKey));
        // A single value is wrapped so that both shapes share one loop. A null value becomes a
        // one-item list and gets logged.
        List<?> items = value instanceof List ? (List<?>) value : Collections.singletonList(value);
        for (Object item : items) {
            if (item instanceof Map) {
                this.options.push((Map<Object, Object>) item);
            } else {
                Log2.logInfo(Constants.startsWith(41, "") + item);
            }
        }
    }
}
