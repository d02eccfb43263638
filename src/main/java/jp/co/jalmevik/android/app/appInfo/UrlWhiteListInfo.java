package jp.co.jalmevik.android.app.appInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONObject;

public class UrlWhiteListInfo {

	public Map<String, Integer> urlWhiteList;

	public static UrlWhiteListInfo parse(JSONObject json) {
		UrlWhiteListInfo info = new UrlWhiteListInfo();

		try {
			info.urlWhiteList = new HashMap<String, Integer>();
			@SuppressWarnings("unchecked")
			Iterator<String> it = json.keys();
			while (it.hasNext()){
				String key = it.next();
				info.urlWhiteList.put(key, Integer.valueOf(JsonReader.getInt(json, key)));
			}
		} catch (Exception e){
			Logger.debug(StringResolver.startsWith(33, ""), StringDecoder.indexOf("", -8) + e.getMessage());
		}

		return info;
	}

}
