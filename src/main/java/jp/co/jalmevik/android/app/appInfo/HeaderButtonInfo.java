/*
 * Reads a header button's action, script, link, enabled and hidden flags, a rectangle and a style
 * name from JSON. The rectangle comes from one string split into four integer parts. Any failure
 * is logged as a warning and the partly filled object is returned: a missing part, non-numeric
 * text or an absent style object. Fields read after the failing step keep their defaults.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONObject;

public class HeaderButtonInfo {
	
	public String action;
	public String script;
	public String href;
	public boolean enabled;
	public boolean hidden;
	public Rect rect;
	public String normal;
	
	public static HeaderButtonInfo parse(JSONObject json){
		HeaderButtonInfo info = new HeaderButtonInfo();
		
		try {
			info.action = JsonReader.getString(json, StringDecoder.indexOf("", 69));
			info.script = JsonReader.getString(json, StringResolver.startsWith(65, ""));
			info.href = JsonReader.getString(json, StringDecoder.indexOf("", 126));
			info.enabled = JsonReader.getBoolean(json, StringResolver.startsWith(567, ""));
			info.hidden = JsonReader.getBoolean(json, StringResolver.startsWith(-26, ""));
			String rectStr = JsonReader.getString(json, StringResolver.startsWith(4, ""));
			String[] rectStrAry = rectStr.split("");
			// Parts map in order to left, top, right and bottom. For example, parts 1,2,3,4 give
			// left 1, top 2, right 3 and bottom 4. LayoutData's margin reorders its parts instead.
			info.rect = new Rect(Integer.parseInt(rectStrAry[0]), Integer.parseInt(rectStrAry[1]), Integer.parseInt(rectStrAry[2]), Integer.parseInt(rectStrAry[3]));
			JSONObject styleJson = JsonReader.getObject(json, StringResolver.startsWith(3, ""));
			// normal comes from a nested style object, so it is set only when the rectangle step
			// succeeded.
			info.normal = JsonReader.getString(styleJson, StringResolver.startsWith(100, ""));
			
		} catch (Exception e){
			Logger.warn(StringDecoder.indexOf("", -15), StringDecoder.indexOf("", 152) + e.getMessage());
		}
		return info;
	}

}
