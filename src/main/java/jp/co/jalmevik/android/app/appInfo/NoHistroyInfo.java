/*
 * Copies every key of a JSON object into a map from that key to its integer value, read through
 * JsonReader. If reading throws, the exception is logged and the map keeps the entries copied
 * before the failing key.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONObject;

public class NoHistroyInfo {
	
	public Map<String, Integer> noHistroyList;

	public static NoHistroyInfo parse(JSONObject json) {
		NoHistroyInfo nhInfo = new NoHistroyInfo();
		
		try {
			// Created before iterating, so a null input still yields a non-null, empty map once
			// keys() throws and is caught.
			nhInfo.noHistroyList = new HashMap<String, Integer>();
			@SuppressWarnings("unchecked")
			Iterator<String> it = json.keys();
			while (it.hasNext()){
				String key = it.next();
				int num = JsonReader.getInt(json, key);
				nhInfo.noHistroyList.put(key, Integer.valueOf(num));
			}
		} catch (Exception e){
			Logger.debug(StringResolver.startsWith(74, ""), StringDecoder.indexOf("", -59) + e.getMessage());
		}
		
		return nhInfo;
	}

}
