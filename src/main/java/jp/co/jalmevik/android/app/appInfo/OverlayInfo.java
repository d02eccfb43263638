/*
 * Parses a whole overlay definition from a JSON string. Floor smoke settings come from an optional
 * top-level object, and everything else comes from a nested overlay object: animation, position,
 * rectangle and background image. It also holds an array of PartsInfo parts, a button list built
 * through JsonReader.getList with OverlayButtonData, and an optional edit field parsed by
 * OverlayEditInfo. A failure anywhere, including malformed JSON rejected by the JSONObject
 * constructor, is logged and the partly filled result is returned.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.graphics.Rect;

import java.util.ArrayList;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverlayInfo {
	public boolean hasSmoke;						// 床スモークを表示するか
	public String backgroundColor;					// 床スモークの背景色
	public boolean behindFooter;					// 床スモークがfooterの背面に存在するか

	public String animation;						// アニメーション種類
	public String position; 						// ポップアップの表示位置
	public Rect rect;								// オーバーレイ配置情報
	public ArrayList<PartsInfo> parts;				// オーバーレイ内部パーツ設定
	public ArrayList<OverlayButtonData> buttonlist;	// ボタン矩形情報
	public OverlayEditInfo editInfo;				// 入力欄の情報

	public String backgroundImg;					// 背景画像
	public Rect backgroundImgRect;					// 背景画像配置情報

	/**
	 * Both lists start empty, so callers can iterate them even when parsing stops before they are
	 * filled. buttonlist is later replaced by whatever getList returns.
	 */
	public OverlayInfo() {
		parts = new ArrayList<PartsInfo>();
		buttonlist = new ArrayList<OverlayButtonData>();
	}

	public static OverlayInfo parse(String data) {
		OverlayInfo res = new OverlayInfo();

		try {
			JSONObject p = new JSONObject(data);
			//床スモーク設定調査
			JSONObject smokeObj = JsonReader.getObject(p, ConfigString.startsWith(138, ""));
			// With no smoke object there is no smoke: the color falls back to a fixed default from
			// ConfigString, and the smoke is not placed behind the footer.
			if (smokeObj == null) {
				res.hasSmoke = false;
				res.backgroundColor = ConfigString.startsWith(319, "/pqrstuv");
				res.behindFooter = false;
			} else {
				res.hasSmoke = true;
				res.backgroundColor = JsonReader.getString(smokeObj, ConfigString.startsWith(6, ""));
				res.behindFooter = JsonReader.getBoolean(smokeObj, Constants.indexOf("", 4));
			}
			//オーバーレイ設定解析
			JSONObject overlayObj = JsonReader.getObject(p, Constants.indexOf("", -5));
			//アニメーション設定
			res.animation = JsonReader.getString(overlayObj, ConfigString.startsWith(2, ""));
			//モーダルの表示位置を指定
			res.position = JsonReader.getString(overlayObj, ConfigString.startsWith(242, ""));
			//オーバーレイ配置情報
			res.rect = LayoutMetrics.parseRect(JsonReader.getString(overlayObj, ConfigString.startsWith(5, "")));

			//背景画像設定
			JSONObject bgImgObj = JsonReader.getObject(overlayObj, ConfigString.startsWith(-50, ""));
			res.backgroundImg = JsonReader.getString(bgImgObj, ConfigString.startsWith(-4, ""));
			res.backgroundImgRect = LayoutMetrics.parseRect(JsonReader.getString(bgImgObj, Constants.indexOf("", 120)));

			//パーツ設定
			JSONArray partsArr = JsonReader.getArray(overlayObj, ConfigString.startsWith(104, ""));
			int len = partsArr.length();


			// Parts keep the array's order, one PartsInfo per element; an empty array leaves parts
			// empty.
			for (int i = 0; i < len; i++) {
				JSONObject partsObj = JsonReader.getObject(partsArr, i);

				PartsInfo parts = PartsInfo.parse(partsObj);

				res.parts.add(parts);
			}

			//ボタン矩形情報
			JSONObject bottonObj = JsonReader.getObject(overlayObj, ConfigString.startsWith(72, ""));
			res.buttonlist = JsonReader.getList(bottonObj, OverlayButtonData.class);

			// editInfo stays null when the lookup gives OverlayEditInfo.parse a null object.
			res.editInfo = OverlayEditInfo.parse(JsonReader.getObject(overlayObj, Constants.indexOf("", 1517)));

 		} catch (Exception e) {
			Logger.error(ConfigString.startsWith(97, ""), ConfigString.startsWith(5, "") + e.getMessage());
		}
		return res;
	}

}
