/*
 * Parses the URL white list, a map from URL to an integer, by reusing the NoHistroyInfo parser
 * because the JSON has the same shape.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.Map;

import org.json.JSONObject;

public class UrlWhiteListInfo {

	public Map<String, Integer> urlWhiteList;

	// 形は履歴に残さないURLの一覧と同じ (URLごとの数値)
	public static UrlWhiteListInfo parse(JSONObject json) {
		UrlWhiteListInfo info = new UrlWhiteListInfo();
		info.urlWhiteList = NoHistroyInfo.parse(json).noHistroyList;
		return info;
	}

}
