/*
 * Builds a button description for an overlay from one JSON object. LayoutMetrics turns a rectangle
 * string into a Rect, and the action, script and link strings are read from the top level. The
 * image names and the enabled flag come from a nested image object, and the method and text
 * parameters come from a nested parameter object. Every lookup runs inside one try block, so a
 * failure is logged and the object is still returned, filled up to that point.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;

import org.json.JSONObject;

public class OverlayButtonData {
	public boolean btnEnabled;					// ボタンが有効か否か
	public String btnNormalImg;					// 通常画像名
	public String btnDisabledImg;				// 無効時画像名

	public Rect		btnRect;					// ボタン矩形情報
	public String	btnAction;					// aタグ、buttonのアクション

	public String btnScript;
	public String btnHref;

	public boolean btnHidden;					// ボタン表示非表示フラグ

	public String btnMethod;
	public String btnTextparam;

	public OverlayButtonData() {}

	/**
	 * Fields are read in a fixed order. If any step throws, the later fields keep their defaults
	 * (null or false), and the caller gets a partial object instead of an exception.
	 */
	public static OverlayButtonData parse(JSONObject p) {
		OverlayButtonData res = new OverlayButtonData();

		try {
			//ボタン矩形情報
			res.btnRect = LayoutMetrics.parseRect(JsonReader.getString(p, ConfigString.startsWith(74, "")));

			res.btnAction = JsonReader.getString(p, ConfigString.startsWith(3843, ""));
			res.btnScript = JsonReader.getString(p, Constants.indexOf("", 86));
			res.btnHref = JsonReader.getString(p, Constants.indexOf("", 53));

			//ボタン画像データ
			JSONObject imgObj = JsonReader.getObject(p, ConfigString.startsWith(3, ""));
			res.btnNormalImg = JsonReader.getString(imgObj, ConfigString.startsWith(245, ""));
			res.btnDisabledImg = JsonReader.getString(imgObj, ConfigString.startsWith(68, ""));
			res.btnEnabled = JsonReader.getBoolean(imgObj, ConfigString.startsWith(1995, ""));

			res.btnHidden = JsonReader.getBoolean(p, Constants.indexOf("", 122));

			JSONObject paramsObj = JsonReader.getObject(p, Constants.indexOf("", -36));
			res.btnMethod = JsonReader.getString(paramsObj, Constants.indexOf("", 133));
			res.btnTextparam = JsonReader.getString(paramsObj, Constants.indexOf("", -76));
		} catch (Exception e) {
			Logger.error(Constants.indexOf("", 59), Constants.indexOf("", -115) + e.getMessage());
		}

		return res;
	}
}
