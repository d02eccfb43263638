/*
 * Rule that returns the application label of the app's own package as a value, and reports itself
 * cacheable.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Map;

class AppNameExtractor extends AbstractRule {

	private static final String APP_NAME_KEY = Constants2.APP_NAME.toString();
	private final Context context;
	/**
	 * Returns the same key that the constructor passes to the base rule.
	 */
	public static String getKey() {
		return APP_NAME_KEY;
	}

	public AppNameExtractor(Context context) {
		super(APP_NAME_KEY);
		this.context = context;
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public ValueTypes.JsonValue evaluate(Map<String, ValueTypes.JsonValue> params) {
		// Starts as the invalid value, which is what gets returned when the package lookup throws
		// and the error is logged.
		ValueTypes.JsonValue result = ValueConverter.getInvalidValue();
		try {
			final PackageManager pm = context.getPackageManager();
			result = ValueConverter.toValue(pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString());
		} catch (PackageManager.NameNotFoundException e) {
			Log2.logError(n_.indexOf("", 141), e);
		}
		return result;
	}

}
