/*
 * A rule registered under the CLICK_REFERRER name with CONVERSION_ID as its key parameter; each
 * evaluation reads ReferrerStore through the context kept from construction.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

/**
 * The install referrer stored for a conversion id (ReferrerStore): its COMPONENT parameter,
 * or the whole referrer when none is named.
 */
class TokenResolver extends AbstractRule {
    private static final String name = FunctionName.CLICK_REFERRER.toString();
    private static final String idKey = Params.CONVERSION_ID.toString();
    private static final String componentKey = Params.COMPONENT.toString();
    private final Context context;

    public TokenResolver(Context context) {
        super(name, idKey);
        this.context = context;
    }

    @Override
    public boolean isCacheable() {
        // Reports true on every call.
        return true;
    }

    @Override
    public JsonValue evaluate(Map<String, JsonValue> args) {
        JsonValue component = args.get(componentKey);
        // Both arguments are turned into strings; an absent COMPONENT is passed as null rather
        // than as text.
        String value = ReferrerStore.getStoredParam(this.context, ValueConverter.stringOf(args.get(idKey)),
                component == null ? null : ValueConverter.stringOf(component));
        // A null from the store becomes ValueConverter's invalid value, so the caller never gets a
        // null JsonValue.
        return value == null ? ValueConverter.getInvalidValue() : ValueConverter.toValue(value);
    }
}
