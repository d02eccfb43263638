/*
 * Reads reward banner settings from one JSON object into public fields. A failure is logged and
 * the object is still returned.
 */
package jp.co.jalmevik.android.app.appInfo;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONObject;

public class RewardInfo {

	public String authorityUrl;
	public double animationSec;
	public double displaySec;
	public int viewPosition;
	public int screenOffsetTop;
	public int screenOffsetBottom;

	public static RewardInfo parse(JSONObject json) {
		RewardInfo info = new RewardInfo();

		// Fields are read in order, so an exception on one leaves it and every later field at its
		// default (null or 0), while earlier fields keep their values.
		try {
			info.authorityUrl = JsonReader.getString(json, StringResolver.startsWith(61, ""));
			info.animationSec = JsonReader.getDouble(json, StringDecoder.indexOf("", 29));
			info.displaySec = JsonReader.getDouble(json, StringResolver.startsWith(-13, ""));
			info.viewPosition = JsonReader.getInt(json, StringDecoder.indexOf("", 402));
			info.screenOffsetTop = JsonReader.getInt(json, StringResolver.startsWith(8, ""));
			info.screenOffsetBottom = JsonReader.getInt(json, StringDecoder.indexOf("", 95));
		} catch (Exception e){
			Logger.debug(StringResolver.startsWith(19, ""), StringDecoder.indexOf("", 66) + e.getMessage());
		}

		return info;
	}

}
