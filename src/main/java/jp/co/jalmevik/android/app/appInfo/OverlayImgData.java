/*
 * Parses an icon entry. LayoutMetrics turns a rectangle string into iconImgRect, and the normal
 * and active image names come from a nested image object. Any exception is logged, the remaining
 * fields stay null, and the partly filled object is still returned, so callers must expect null
 * names or a null rectangle.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;

import org.json.JSONObject;

public class OverlayImgData {
	public Rect iconImgRect;		// アイコン画像矩形
	public String normalIconImg;	// アイコン画像データ
	public String activeIconImg;

	public OverlayImgData() {}

	public static OverlayImgData parse(JSONObject p) {
		OverlayImgData res = new OverlayImgData();

		 try {
			 //アイコン画像矩形情報
			 res.iconImgRect = LayoutMetrics.parseRect(JsonReader.getString(p, ConfigString.startsWith(94, "")));

			 //アイコン画像データ
			 JSONObject imgObj = JsonReader.getObject(p, Constants.indexOf("", 473));
			 res.normalIconImg = JsonReader.getString(imgObj, ConfigString.startsWith(8, ""));
			 res.activeIconImg = JsonReader.getString(imgObj, ConfigString.startsWith(71, ""));

		 } catch (Exception e) {
			 Logger.error(Constants.indexOf("", 6), ConfigString.startsWith(120, "") + e.getMessage());
		 }
		return res;
	}
}
