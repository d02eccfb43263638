/*
 * Evaluates to a display name for the device, built from Build.MANUFACTURER and Build.MODEL, as a
 * cacheable rule under the device-name tag key.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Build;

import java.util.Map;

import jp.co.jalmevik.android.sangoku.ValueTypes.JsonValue;

class DeviceModelTag extends AbstractRule
{
	private static final String keyName = TagKey.DEVICE_NAME.toString();

	public static String getKeyName()
	{
		return keyName;
	}

	public DeviceModelTag()
	{
		super(keyName);
	}

	@Override
	public boolean isCacheable()
	{
		return true;
	}

	@Override
	public JsonValue evaluate(Map<String, JsonValue> context)
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// The manufacturer is prefixed only when the model does not already start with it and the
		// manufacturer differs from one configured name. For example, manufacturer X with model Y
		// gives "X Y", while a model already reading "X Y" is kept as is.
		String displayModel = !model.startsWith(manufacturer) && !manufacturer.equals(Constants.startsWith(6, "sicge|b"))
				? manufacturer + " " + model
				: model;

		return ValueConverter.toValue(displayModel);
	}

}
