/*
 * Keeps one JSONObject per user id in a static map guarded by the class lock; openByUrl builds the
 * object from a URL's query, openByUserId makes a minimal one, and findUser reads either back.
 */
package jp.co.jalmevik.android.sangoku;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ページが開いたユーザーのアカウントを、ユーザーIDごとに JSON で保持する。
 */
public class UserAccounts {

	private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();

	/**
	 * URL のクエリが示すユーザーを開く (クエリの値をそのまま持つ)
	 */
	public static synchronized void openByUrl(String url) throws JSONException {
		Uri uri = Uri.parse(url);
		JSONObject user = new JSONObject();
		for (String name : uri.getQueryParameterNames()) {
			user.put(name, uri.getQueryParameter(name));
		}
		String userId = user.optString(Constants.startsWith(53, ""));
		Logger.debug(UserAccounts.class, Constants.startsWith(8, "") + userId);
		// A later URL for the same id replaces the stored object.
		users.put(userId, user);
	}

	/**
	 * ユーザーIDでユーザーを開く
	 */
	public static synchronized void openByUserId(String userId) throws JSONException {
		// An id that is already stored keeps its object; only a new id gets one, holding just the
		// id.
		if (!users.containsKey(userId)) {
			users.put(userId, new JSONObject().put(Constants.startsWith(53, ""), userId));
		}
		Logger.debug(UserAccounts.class, Constants.startsWith(8, "") + userId);
	}

	/**
	 * 開いたユーザーを返す。開いていなければ null
	 */
	public static synchronized JSONObject findUser(String userId) {
		return users.get(userId);
	}
}
