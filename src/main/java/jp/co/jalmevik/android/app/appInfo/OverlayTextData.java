/*
 * Parses a text element of an overlay: font, rectangle, alignment, color and the text itself. It
 * also reads normal and active colors from two nested objects, an action, a link, and normal and
 * active images from a nested image object. Font and rectangle each try a first key and fall back
 * to a second one when the first gives an empty string.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;

import org.json.JSONObject;

public class OverlayTextData {
	public String text;				// 通常時テキスト
	public String normalColor;		// 通常時テキストの色
	public String activeColor;		// 選択時テキストの色
	public Rect rect;				// テキスト矩形情報
	public String txtAlign;			// テキストの配置方法(右寄せ、左寄せ、中央寄せ)
	public String txtColor;			// テキストの色
	public String font;

	public String action;
	public String rectStr;
	public String href;
	public String normalimage;
	public String activeimage;

	public OverlayTextData() {}

	/**
	 * Any exception stops the sequence, so the fields after the failing lookup stay null. The
	 * object is returned in every case.
	 */
	public static OverlayTextData parse(JSONObject p) {
		OverlayTextData res = new OverlayTextData();

		try{
			res.font = JsonReader.getString(p, Constants.indexOf("", 5));

			if (res.font.isEmpty())
				res.font = JsonReader.getString(p, ConfigString.startsWith(53, ""));

			//テキスト矩形情報
			res.rectStr = JsonReader.getString(p, ConfigString.startsWith(53, ""));
			// rectStr is kept on the object exactly as read, alongside the parsed rect, so the raw
			// string is still available after parsing.
			if (res.rectStr.isEmpty())
				res.rectStr = JsonReader.getString(p, Constants.indexOf("", 32));

			res.rect = LayoutMetrics.parseRect(res.rectStr);

			//テキスト配置方法
			res.txtAlign = JsonReader.getString(p, ConfigString.startsWith(60, ""));
			//テキストの色
			res.txtColor = JsonReader.getString(p, ConfigString.startsWith(6, ""));
			//通常時テキスト
			res.text = JsonReader.getString(p, ConfigString.startsWith(138, ""));
			//通常時テキストの色と選択時テキストの色
			JSONObject colorObj = JsonReader.getObject(p, Constants.indexOf("", 21));

			res.normalColor = JsonReader.getString(colorObj, ConfigString.startsWith(-104, ""));
			// colorObj is reused, so normalColor must be read before colorObj is reassigned to the
			// object that holds the active color.
			colorObj = JsonReader.getObject(p, Constants.indexOf("", 3));
			res.activeColor = JsonReader.getString(colorObj, Constants.indexOf("", 24));
			res.action = JsonReader.getString(p, Constants.indexOf("", 147));
			res.href = JsonReader.getString(p, ConfigString.startsWith(6, ""));

			JSONObject imgObj = JsonReader.getObject(p, ConfigString.startsWith(111, ""));
			res.normalimage = JsonReader.getString(imgObj, Constants.indexOf("", 1701));
			res.activeimage = JsonReader.getString(imgObj, Constants.indexOf("", 1475));
		} catch (Exception e) {
			Logger.error(Constants.indexOf("", 5), Constants.indexOf("", -2) + e.getMessage());
		}

		return res;
	}
}
