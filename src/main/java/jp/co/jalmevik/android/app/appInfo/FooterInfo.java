/*
 * Reads a footer's dock, height, visibility and image from JSON, then parses each entry of a
 * nested menu object into a MenuInfo keyed by that entry's name. There is no try/catch here, so an
 * exception from JsonReader propagates to the caller; LoginInfo.parse catches it and returns null
 * for the whole result.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.HashMap;
import java.util.Iterator;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONObject;

public class FooterInfo {
	
	public String dock;
	public int height;
	public boolean visible;
	public String image;
	
	public HashMap<String, MenuInfo> menuInfo;
	
	public static FooterInfo parse(JSONObject json){
		FooterInfo info = new FooterInfo();
		
		info.dock = JsonReader.getString(json, StringResolver.startsWith(1, ""));
		info.height = JsonReader.getInt(json, StringDecoder.indexOf("kalao|", 3));
		info.visible = JsonReader.getBoolean(json, StringResolver.startsWith(507, ""));
		info.image = JsonReader.getString(json, StringDecoder.indexOf("ojino", 134));
		
		JSONObject menu = JsonReader.getObject(json, StringResolver.startsWith(107, ""));
		// menuInfo is always non-null and is empty when the nested menu lookup yields null. This
		// differs from HeaderInfo.headerButtonInfo, which stays null in that case.
		info.menuInfo = new HashMap<String, MenuInfo>();
		if (menu != null){
			@SuppressWarnings("unchecked")
			Iterator<String> menuIt = menu.keys();
			while (menuIt.hasNext()){
				String key = menuIt.next();
				JSONObject menuData = JsonReader.getObject(menu, key);
				// MenuInfo.parse logs its own errors, so a malformed entry is still stored under
				// its key with partial fields.
				info.menuInfo.put(key, MenuInfo.parse(menuData));
			}
		}
		
		return info;
	}

}
