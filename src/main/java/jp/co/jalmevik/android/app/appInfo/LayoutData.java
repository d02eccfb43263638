/*
 * Reads one layout entry: a map from keys to integers, then an ordered list of container strings,
 * then a margin rectangle. All three steps share one try block in that order. An earlier failure
 * therefore leaves the later fields null. The exception is logged and the partly filled object is
 * returned.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutData {
	
	public Map<String, Integer> urlsMap;
	
	public ArrayList<String> containerList;
	
	public Rect margin;

	public static LayoutData parse(JSONObject json) {
		LayoutData data = new LayoutData();
		
		try {
			data.urlsMap = new HashMap<String, Integer>();
			// If this lookup yields null, keys() throws NullPointerException, which is caught
			// below and leaves containerList and margin null.
			JSONObject urlsJson = JsonReader.getObject(json, StringResolver.startsWith(23, ""));
			@SuppressWarnings("unchecked")
			Iterator<String> urlsIt = urlsJson.keys();
			while (urlsIt.hasNext()){
				String key = urlsIt.next();
				int num = JsonReader.getInt(urlsJson, key);
				data.urlsMap.put(key, Integer.valueOf(num));
			}
			
			data.containerList = new ArrayList<String>();
			JSONArray containerAry = JsonReader.getArray(json, StringDecoder.indexOf("", 1815));
			for (int i = 0, length = containerAry.length(); i < length; i++){
				// Uses org.json's getString directly, which throws when an element is missing or
				// not convertible; that abandons the margin step too.
				data.containerList.add(containerAry.getString(i));
			}
			
			JSONObject marginJson = JsonReader.getObject(json, StringResolver.startsWith(3245, ""));
			String marginStr = JsonReader.getString(marginJson, StringResolver.startsWith(7, ""));
			String[] marginStrAry = marginStr.split("");
			// Parts are swapped in pairs: left is part 1, top is part 0, right is part 3 and
			// bottom is part 2. For example, parts 10,20,30,40 give left 20, top 10, right 40 and
			// bottom 30.
			data.margin = new Rect(Integer.parseInt(marginStrAry[1]), Integer.parseInt(marginStrAry[0]), Integer.parseInt(marginStrAry[3]), Integer.parseInt(marginStrAry[2]));
			
		} catch (Exception e){
			Logger.debug(StringResolver.startsWith(6, ""), StringResolver.startsWith(-25, "") + e.getMessage());
		}
		
		return data;
	}

}
