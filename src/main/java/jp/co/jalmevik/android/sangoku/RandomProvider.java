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
	public boolean isEnabled() {
		return false;
	}

	@Override
	public ValueTree.JsonValue buildValue(Map<String, ValueTree.JsonValue> context) {
		return ValueConverter.toValue(Math.round(Math.random() * Integer.MAX_VALUE));

	}
}
