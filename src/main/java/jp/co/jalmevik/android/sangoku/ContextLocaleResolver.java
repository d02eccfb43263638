/*
 * Rule keyed by the referrer constant that resolves a stored referrer value for the app context.
 * It optionally narrows the lookup by a locale read from the input map.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.Map;

class ContextLocaleResolver extends AbstractRule
{
    private static final String CONTEXT_KEY = Constants2.REFERRER.toString();
    private static final String LOCALE_KEY = Params.LOCALE.toString();
    private final Context context;

    public static String getContextKey() {
        return CONTEXT_KEY;
    }

    public ContextLocaleResolver(Context context) {
        super(CONTEXT_KEY);
        this.context = context;
    }

    /**
     * Reports itself cacheable, unlike DefaultLocaleMatcher.
     */
    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> source) {
        // The locale stays null when the source map has no locale entry, and ReferrerStore is
        // still called with null in that case.
        String locale = null;
        if (source.get(LOCALE_KEY) != null) {
            locale = ValueConverter.stringOf(source.get(LOCALE_KEY));
        }
        String value = ReferrerStore.getStoredValue(this.context, locale);
        // A missing stored value becomes the invalid marker rather than null.
        if (value != null) {
            return ValueConverter.toValue(value);
        }
        return ValueConverter.getInvalidValue();
    }
}
