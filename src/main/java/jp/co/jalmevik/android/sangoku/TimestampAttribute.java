/*
 * Rule under the TIME constant's key that evaluates to System.currentTimeMillis on each call and
 * ignores the state map. It is not cacheable because every evaluation yields a new time.
 */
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
	public ValueTypes.JsonValue evaluate(Map<String,ValueTypes.JsonValue> state) {
		return ValueConverter.toValue(System.currentTimeMillis());
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
}
