/*
 * Builds a ResurcesInfo by parsing each element of a JSON array with ResourceData.parse, in array
 * order.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.ArrayList;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONArray;

public class ResurcesInfo {

	public ArrayList<ResourceData> resourceData;

	public static ResurcesInfo parse(JSONArray json) {
		ResurcesInfo info = new ResurcesInfo();

		try {
			// The list is created before the loop, so a failure mid-way leaves the entries parsed
			// so far and never a null list.
			info.resourceData = new ArrayList<ResourceData>();
			for (int i = 0, length = json.length(); i < length; i++){
				info.resourceData.add(ResourceData.parse(JsonReader.getObject(json, i)));
			}
		} catch (Exception e){
			Logger.debug(StringResolver.startsWith(52, ""), StringDecoder.indexOf("", 17) + e.getMessage());
		}

		return info;
	}

}
