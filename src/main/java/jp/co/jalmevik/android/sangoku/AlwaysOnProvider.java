/*
 * Rule registered under the ALWAYS_ON key whose evaluation ignores the context and always yields a
 * true value; because the result is constant, it reports itself cacheable.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

class AlwaysOnProvider extends AbstractRule {

	private static final String providerKey = Constants2.ALWAYS_ON.toString();

	public static String getKey() {
		return providerKey;
	}

	public AlwaysOnProvider() {
		super(providerKey);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> context) {
		return ValueConverter.toValue(true);
	}
}
