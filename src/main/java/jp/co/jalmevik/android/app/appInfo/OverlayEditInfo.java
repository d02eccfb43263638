/*
 * Turns one JSON object describing a text input field into an OverlayEditInfo: its id, its
 * rectangle, the default text and color from a nested text object, the input color from a sibling
 * nested object, and a maximum length.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;

import org.json.JSONObject;

public class OverlayEditInfo {
	public String id;
	public Rect rect;					// テキスト矩形情報
	public String defaulttext;
	public String defaultcolor;
	public String inputcolor;
	public int maxlength;

	public static OverlayEditInfo parse(JSONObject p) {
		// A null object gives a null result rather than an empty instance, so OverlayInfo.editInfo
		// may be null.
		if (p == null) {
			return null;
		}
		OverlayEditInfo res = new OverlayEditInfo();
		try {
			res.id = JsonReader.getString(p, Constants.indexOf("", 3));
			res.rect = LayoutMetrics.parseRect(JsonReader.getString(p, ConfigString.startsWith(4, "")));		// 矩形情報

			JSONObject obj = JsonReader.getObject(p, Constants.indexOf("", 62));						// TEXTの変数
			JSONObject txt = JsonReader.getObject(obj, ConfigString.startsWith(68, ""));

			res.defaulttext = JsonReader.getString(txt, Constants.indexOf("", 16));
			res.defaultcolor = JsonReader.getString(txt, ConfigString.startsWith(4, ""));

			// txt is reused here and now points to the second nested object under obj, so
			// defaulttext and defaultcolor must be read before this line.
			txt = JsonReader.getObject(obj, ConfigString.startsWith(255, ""));
			res.inputcolor = JsonReader.getString(txt, ConfigString.startsWith(4, ""));

			res.maxlength = JsonReader.getInt(p, Constants.indexOf("", 3));
		} catch (Exception e) {
			Logger.error(ConfigString.startsWith(-8, ""), ConfigString.startsWith(-35, "") + e.getMessage());
		}
		return res;
	}
}
