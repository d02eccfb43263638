/*
 * Reads a menu item's link, script, enabled flag, a four-part rectangle and two style names
 * (normal and disabled) from JSON. Any exception is logged at debug and the partly filled object
 * is returned, with later fields left at their defaults.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONObject;

public class MenuInfo {
	
	public String href;
	public String script;
	public boolean enabled;
	public Rect rect;
	public String normal;
	public String disabled;
	
	public static MenuInfo parse(JSONObject json){
		MenuInfo info = new MenuInfo();
		
		try {
			info.href = JsonReader.getString(json, StringDecoder.indexOf("", 81));
			info.script = JsonReader.getString(json, StringResolver.startsWith(255, ""));
			info.enabled = JsonReader.getBoolean(json, StringResolver.startsWith(3, ""));
			String rectStr = JsonReader.getString(json, StringDecoder.indexOf("", 5));
			String[] rectStrAry = rectStr.split("");
			// Parts map in order to left, top, right and bottom. For example, parts 0,0,80,40 give
			// an 80 by 40 rectangle at the origin.
			info.rect = new Rect(Integer.parseInt(rectStrAry[0]), Integer.parseInt(rectStrAry[1]), Integer.parseInt(rectStrAry[2]), Integer.parseInt(rectStrAry[3]));
			// normal and disabled both come from this one style object, so if its lookup or reads
			// fail, neither later field is set.
			JSONObject styleJson = JsonReader.getObject(json, StringDecoder.indexOf("", 5));
			info.normal = JsonReader.getString(styleJson, StringResolver.startsWith(31, ""));
			info.disabled = JsonReader.getString(styleJson, StringDecoder.indexOf("", -29));
			
		} catch (Exception e){
			Logger.debug(StringDecoder.indexOf("", 37), StringDecoder.indexOf("", 156) + e.getMessage());
		}
		return info;
	}

}
