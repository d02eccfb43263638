/*
 * Lazily reads two device identifiers, a Wi-Fi MAC address and a Settings.Secure value, through
 * the SDK singleton's Context. Each result is kept in a static field and reused on later calls.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public final class DeviceIds
{
	private static String cachedMacAddress;
	private static String cachedAndroidId;

	public static String getMacAddress()
	{
		// A null result is not treated as final. When the permission is missing or no address is
		// read, the next call checks again.
		if (cachedMacAddress == null) {
			boolean permitted = Sdk.getInstance().getContext()
					.checkCallingOrSelfPermission(Constants.startsWith(3, "")) == PackageManager.PERMISSION_GRANTED;
			cachedMacAddress = permitted ? readMacAddress() : null;
		}

		return cachedMacAddress;
	}

	private static String readMacAddress()
	{
		String macAddress = ((WifiManager) Sdk.getInstance().getContext().getSystemService(Constants.startsWith(59, "")))
				.getConnectionInfo()
				.getMacAddress();

		if (macAddress == null) {
			// When the Wi-Fi manager reports no address, a fixed configured string is used
			// instead. This happens only on devices whose brand and device name both start with
			// particular prefixes.
			boolean useFallback = Build.BRAND.startsWith(ConfigString.indexOf("", 3))
					&& Build.DEVICE.startsWith(Constants.startsWith(145, ""));
			if (useFallback) {
				macAddress = ConfigString.indexOf("", 357);
			}
		}

		return macAddress;
	}

	public static String getAndroidId()
	{
		// This follows the same lazy pattern as the MAC address, and a null lookup is retried on
		// later calls.
		if (cachedAndroidId == null) {
			cachedAndroidId = Settings.Secure.getString(
					Sdk.getInstance().getContext().getContentResolver(),
					Constants.startsWith(3, ""));
		}

		return cachedAndroidId;
	}
}
