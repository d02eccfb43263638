/*
 * Rule under the RANDOM key that returns a new random whole number from 0 to Integer.MAX_VALUE on
 * each evaluation, which is why it reports itself as not cacheable.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;

class RandomProvider extends AbstractRule {

	private static final String providerKey = Constants2.RANDOM.toString();

	public static String getKey() {
		return providerKey;
	}

	public RandomProvider() {
		super(providerKey);
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

	@Override
	public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> context) {
		return ValueConverter.toValue(Math.round(Math.random() * Integer.MAX_VALUE));

	}
}
