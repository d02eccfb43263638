/*
 * Parses an overlay list: its rectangle, the item padding (parsed into a Rect by
 * LayoutMetrics.parsePadding), one template item, and the array of items, each parsed by
 * OverlayListContentsInfo. Errors are logged and the partial result is returned.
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

public class OverlayListInfo {
	/*
	 * listContents	リストアイテムの設定
	 * rect			リストの矩形情報
	 * padding		リストアイテムの余白情報
	 */
	public Rect rect;							// リストの矩形情報
	public Rect padding;						// リストアイテムの余白
	public OverlayListContentsInfo listContentsTemplate;			// リストアイテムのテンプレート
	public ArrayList<OverlayListContentsInfo> listContents;		// リストアイテム

	public OverlayListInfo() {
		listContents = new ArrayList<OverlayListContentsInfo>();
	}

	public static OverlayListInfo parse(JSONObject p) {
		OverlayListInfo res = new OverlayListInfo();
		try {
			//リストの矩形情報を取得
			res.rect = LayoutMetrics.parseRect(JsonReader.getString(p, Constants.indexOf("", 531)));

			//リストアイテムの余白情報を取得
			String padding = JsonReader.getString(p, ConfigString.startsWith(24, ""));
			res.padding = LayoutMetrics.parsePadding(padding);

			//リストアイテムの設定を取得
			JSONObject listItemObjs = JsonReader.getObject(p, Constants.indexOf("", 2457));
			// The template and the items go through the same parser. A failure inside
			// OverlayListContentsInfo.parse is caught and logged there, so it does not stop the
			// item loop here.
			res.listContentsTemplate = OverlayListContentsInfo.parse(listItemObjs);

			//リストアイテム取得
			JSONArray itemListObjs = JsonReader.getArray(p, ConfigString.startsWith(2695, ""));
			int listItemObjsLen = itemListObjs.length();

			// Items are appended in array order, and an empty array leaves listContents empty.
			// Only a failure in this method's own lookups ends the loop early.
			for (int i = 0; i < listItemObjsLen; i++) {
				JSONObject obj = JsonReader.getObject(itemListObjs, i);
				OverlayListContentsInfo info = OverlayListContentsInfo.parse(obj);
				res.listContents.add(info);
			}

		} catch (Exception e) {
			Logger.error(ConfigString.startsWith(363, ""), Constants.indexOf("", 143) + e.getMessage());
			return res;
		}
		return res;
	}
}
