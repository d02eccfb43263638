/*
 * Rule keyed by the language constant that evaluates to the lowercased language code of the JVM
 * default locale, ignoring the input map.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Locale;
import java.util.Map;

class DefaultLocaleMatcher extends AbstractRule
{
    private static final String DEFAULT_KEY = Constants2.LANGUAGE.toString();
    
    public static String getLocaleKey() {
        return DEFAULT_KEY;
    }
    
    public DefaultLocaleMatcher() {
        super(DEFAULT_KEY);
    }

    /**
     * Reports not cacheable, unlike ContextLocaleResolver.
     */
    @Override
    public boolean isCacheable() {
        return false;
    }

    @Override
    public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> source) {
        // Each missing step yields the invalid marker instead of null. For example, a default
        // locale of ja_JP evaluates to "ja".
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return ValueConverter.getInvalidValue();
        }
        
        // ロケールの言語コードを取得
        String code = locale.getLanguage();
        if (code == null) {
            return ValueConverter.getInvalidValue();
        }
        
        // 言語コードを返す
        return ValueConverter.toValue(code.toLowerCase());
    }
}
