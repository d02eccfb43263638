package jp.co.jalmevik.android.sangoku;

import java.util.Map;

class TimestampAttribute extends AbstractRule {

	private static final String KEY = Constants2.TIME.toString();

	public static String getKey() {
		return KEY;
	}
	
	public TimestampAttribute() {
		super(KEY);
	}
	
	@Override
	public ValueTree.JsonValue getValue(Map<String,ValueTree.JsonValue> state) {
		return ValueConverter.toValue(System.currentTimeMillis());
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
}
