/*
 * Turns a JSON array into a list of LayoutData by calling LayoutData.parse on each element in
 * order. It uses org.json's getJSONObject, which throws when an element is not an object. That
 * stops the loop and is logged, and the entries already parsed remain.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.ArrayList;

import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONArray;

public class LayoutsInfo {
	
	public ArrayList<LayoutData> layoutData;

	public static LayoutsInfo parse(JSONArray json) {
		LayoutsInfo info = new LayoutsInfo();
		
		try {
			info.layoutData = new ArrayList<LayoutData>();
			for (int i = 0, length = json.length(); i < length; i++){
				info.layoutData.add(LayoutData.parse(json.getJSONObject(i)));
			}
		} catch (Exception e){
			Logger.debug(StringResolver.startsWith(2379, ""), StringDecoder.indexOf("", 40) + e.getMessage());
		}
		
		return info;
	}

}
