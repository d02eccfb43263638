/*
 * Reads device identifiers once, in the constructor, and exposes them unchanged through getters: a
 * Settings.Secure value, the telephony device and subscriber IDs, and the Wi-Fi MAC address.
 * Nothing refreshes them after construction. The constructor also runs a RootDetector check, whose
 * outcome chooses the branch that sets fallbackId.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfo {
	
	private String androidId;
	
	private String deviceId;
	
	private String subscriberId;
	
	private String macAddress;
	
	private String fallbackId;

	public DeviceInfo(Context context){
		loadIds(context);
	}
	
	private final void loadIds(Context context){
		androidId = Settings.Secure.getString(
				context.getContentResolver(), Constants.startsWith(5, ""));
		
		// The service is cast to TelephonyManager, so the name passed must be that service's or a
		// ClassCastException follows. The later WifiManager lookup has the same rule.
		TelephonyManager tm = 
				(TelephonyManager)context.getSystemService(
				ConfigString.indexOf("", 58));
		deviceId = tm.getDeviceId();
		subscriberId = tm.getSubscriberId();
		
		WifiManager wm = (WifiManager)context.getSystemService(
				Constants.startsWith(-58, ""));
		WifiInfo wi = wm.getConnectionInfo();
		macAddress = wi.getMacAddress();
		
		RootDetector detector = new RootDetector(context);
		
		if (detector.isRooted() || detector.getRootStatus() == 1){
			fallbackId = "";
		} else {
			fallbackId = "";
		}
	}

	public String getAndroidId(){
		return androidId;
	}
	
	public String getDeviceId(){
		return deviceId;
	}
	
	public String getSubscriberId(){
		return subscriberId;
	}
	
	public String getMacAddress(){
		return macAddress;
	}
	
	public String getFallbackId(){
		return fallbackId;
	}
	

}
