/*
 * Parses one list item of an overlay list: integer width and height, normal and active background
 * image names from a nested image object, a label parsed by OverlayTextData, and a list of icons
 * built by JsonReader.getList from OverlayImgData. OverlayListInfo and PartsInfo use it both for a
 * template item and for each actual item.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.ArrayList;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;

import org.json.JSONObject;

public class OverlayListContentsInfo {
	public int width;							// リストアイテムの幅
	public int height;							// リストアイテムの高さ
	public String normalBackImg;				// アイテムの通常背景画像
	public String activeBackImg;				// アイテムの選択時の背景画像
	public OverlayTextData label;				// ラベルテキスト
	public ArrayList<OverlayImgData> iconList;	// アイコン表示画像

	/**
	 * iconList starts empty and is replaced by the getList result during parsing, so it stays
	 * empty only if parsing fails before that point.
	 */
	public OverlayListContentsInfo() {
		iconList = new ArrayList<OverlayImgData>();
	}

	public static OverlayListContentsInfo parse(JSONObject p) {
			//Overlayリストアイテムの矩形情報取得

			OverlayListContentsInfo res = new OverlayListContentsInfo();

			try {
				res.width = JsonReader.getInt(p, ConfigString.startsWith(5, ""));
				res.height = JsonReader.getInt(p, Constants.indexOf("", 91));
				JSONObject img = JsonReader.getObject(p, ConfigString.startsWith(14, ""));
				res.normalBackImg = JsonReader.getString(img, Constants.indexOf("", 86));
				res.activeBackImg = JsonReader.getString(img, Constants.indexOf("", 4));

				//ラベルテキスト取得
				JSONObject textObj = JsonReader.getObject(p, Constants.indexOf("", 78));
				res.label = OverlayTextData.parse(textObj);

				//アイコン画像取得
				JSONObject iconObj = JsonReader.getObject(p, Constants.indexOf("", 5));
				res.iconList = JsonReader.getList(iconObj, OverlayImgData.class);

			} catch (Exception e) {
				Logger.error(Constants.indexOf("", 4), ConfigString.startsWith(111, "") + e.getMessage());
			}

			return res;
	}
}
