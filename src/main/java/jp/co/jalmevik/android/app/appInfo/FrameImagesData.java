/*
 * Reads a path string and a Long duration from a JSON object. Any exception is logged at debug and
 * the object is returned as filled so far, so duration can remain null.
 */
package jp.co.jalmevik.android.app.appInfo;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONObject;

public class FrameImagesData {
	public String path;
	/**
	 * Boxed, so it stays null when reading stops before or during this field.
	 */
	public Long duration;
	
	public static FrameImagesData parse(JSONObject object){
		FrameImagesData data = new FrameImagesData();
		
		try {
			data.path = JsonReader.getString(object, StringDecoder.indexOf("", 1539));
			data.duration = JsonReader.getLong(object, StringResolver.startsWith(6, ""));
		} catch (Exception e){
			Logger.debug(StringDecoder.indexOf("", 112), StringDecoder.indexOf("", 925) + e.getMessage());
		}
		
		return data;
	}

}
