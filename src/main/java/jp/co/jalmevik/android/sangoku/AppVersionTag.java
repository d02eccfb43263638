/*
 * Supplies the installed package's version code as a cacheable rule value under the
 * application-version tag key; the rule holds a Context, and each evaluate call asks the
 * PackageManager about this app's own package.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

class AppVersionTag extends AbstractRule
{
	private static final String keyName = TagKey.APP_VERSION.toString();
	private final Context context;

	public static String getKeyName()
	{
		return keyName;
	}

	public AppVersionTag(Context context)
	{
		super(keyName);
		this.context = context;
	}

	@Override
	public boolean isCacheable()
	{
		return true;
	}

	/**
	 * The args map is not used. The lookup passes flags 0, so no extra package details are
	 * requested, and the integer versionCode is converted to a value. On NameNotFoundException it
	 * logs the package name and the message and returns the converter's invalid value instead of
	 * throwing.
	 */
	@Override
	public JsonValue evaluate(final Map<String, JsonValue> args)
	{
		JsonValue value;
		try {
			PackageInfo packageInfo = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(), 0);

			value = ValueConverter.toValue(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log2.logInfo(Constants.startsWith(44, "") + this.context.getPackageName() + Constants.startsWith(4, "") + e.getMessage());
			value = ValueConverter.getInvalidValue();
		}

		return value;
	}
}
