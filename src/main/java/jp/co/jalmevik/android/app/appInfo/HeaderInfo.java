/*
 * Reads a header's dock, height, visibility and image from JSON, then maps each entry of a nested
 * buttons object to a HeaderButtonInfo keyed by its name. There is no try/catch, so a JsonReader
 * exception reaches the caller, where LoginInfo.parse discards the whole result.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.HashMap;
import java.util.Iterator;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONObject;

public class HeaderInfo {
	
	public String dock;
	public int height;
	public boolean visible;
	public String image;
	
	public HashMap<String, HeaderButtonInfo> headerButtonInfo;
	
	public static HeaderInfo parse(JSONObject json){
		HeaderInfo info = new HeaderInfo();
		
		info.dock = JsonReader.getString(json, StringDecoder.indexOf("", -31));
		info.height = JsonReader.getInt(json, StringResolver.startsWith(2145, ""));
		info.visible = JsonReader.getBoolean(json, StringDecoder.indexOf("", 4));
		info.image = JsonReader.getString(json, StringResolver.startsWith(793, ""));
		
		JSONObject headerButton = JsonReader.getObject(json, StringResolver.startsWith(29, ""));
		// headerButtonInfo stays null when the nested lookup yields null, so users must null-check
		// it, unlike FooterInfo.menuInfo.
		if (headerButton != null){
			info.headerButtonInfo = new HashMap<String, HeaderButtonInfo>();
			@SuppressWarnings("unchecked")
			Iterator<String> menuIt = headerButton.keys();
			while (menuIt.hasNext()){
				String key = menuIt.next();
				JSONObject menuData = JsonReader.getObject(headerButton, key);
				// HeaderButtonInfo.parse catches its own errors, so one malformed button does not
				// stop the remaining keys.
				info.headerButtonInfo.put(key, HeaderButtonInfo.parse(menuData));
			}
		}
		
		return info;
	}

}
