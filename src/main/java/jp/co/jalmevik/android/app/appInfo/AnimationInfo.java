/*
 * Turns a JSON array into a list with one AnimationData per element, in array order, by handing
 * each element to AnimationData.parse. An exception stops the loop and is logged, and the entries
 * parsed so far stay in the list.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.ArrayList;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONArray;

public class AnimationInfo {
	
	public ArrayList<AnimationData> animationData;

	public static AnimationInfo parse(JSONArray json) {
		AnimationInfo info = new AnimationInfo();
		
		try {
			// The list is created before any element is read, so a failure still leaves a non-null
			// list, possibly empty.
			info.animationData = new ArrayList<AnimationData>();
			for (int i = 0, length = json.length() ; i < length; i++){
				info.animationData.add(AnimationData.parse(JsonReader.getObject(json, i)));
			}
		} catch (Exception e){
			Logger.debug(StringResolver.startsWith(88, ""), StringResolver.startsWith(173, "") + e.getMessage());
		}
		
		return info;
	}

}
