/*
 * Rule registered under the PACKAGE_NAME constant's string. It evaluates to the context's package
 * name and ignores the state map.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.Map;

class PackageNameAttribute extends AbstractRule {

	private static final String KEY = Constants2.PACKAGE_NAME.toString();

	private final Context context;

	public PackageNameAttribute(Context context) {
		super(KEY);
		this.context = context;
	}

	public static String getKey() {
		return KEY;
	}

	@Override
	public ValueTypes.JsonValue evaluate(Map<String,ValueTypes.JsonValue> state) {
		return ValueConverter.toValue(context.getPackageName());
	}

	/**
	 * Cacheable because a given Context's package name does not change between evaluations.
	 */
	@Override
	public boolean isCacheable() {
		return true;
	}
}
