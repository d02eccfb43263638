/*
 * Null-tolerant JSON accessors. Each getter wraps the org.json call in a try, logs any exception,
 * and returns a default (null, an empty array, "", 0 or false). That happens when the key is
 * missing, holds JSON null or the wrong type, or when the source itself is null. getList converts
 * every member object through a static factory method found by reflection on the element class.
 */
package jp.co.jalmevik.android.sangoku;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonReader {
	/**
	 * JSONオブジェクトの各要素を変換したリストを取得
	 * @param clazz : リスト内の要素オブジェクトのクラス
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> getList(JSONObject json, Class<T> clazz) {
		// A null source skips everything and returns null.
		if (json != null) {
			Iterator<String> keyArray = json.keys();
			ArrayList<T> data = new ArrayList<T>();
			try {
				// Members arrive in the order JSONObject.keys yields, which is not guaranteed to
				// match the source text.
				while (keyArray.hasNext()) {
					// json内の全ての要素について
					String key = keyArray.next();
					// A member that is null or not an object reaches the factory as null.
					JSONObject j = getObject(json, key);
					// With a null class every member is skipped, and an empty list is returned.
					if (clazz != null) {
						// 要素クラスの静的メソッドをリフレクションで呼び出して変換
						Method method = clazz.getMethod(StringDecoder.decode("", 3), JSONObject.class);
						// The method is static, so invoke has no target. Any failure here drops
						// the whole list and returns null, not the elements converted so far.
						T t = (T) method.invoke(null, j);
						data.add(t);
					}
				}
				return data;
			} catch (Exception e) {
				Logger.log(JsonReader.class, StringResolver.resolve(91, "") + e.getMessage());
			}
		}
		return null;
	}

	public static JSONObject getObject(JSONObject json, String key) {
		JSONObject jsonObject = null;
		try {
			// isNull is true for a missing key as well as for JSON null, so both give null without
			// an exception.
			if (!json.isNull(key))
				jsonObject = json.getJSONObject(key);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringResolver.resolve(-70, "") + e.getMessage());
		}
		return jsonObject;
	}

	public static JSONObject getObject(JSONArray json, int index) {
		JSONObject jsonObject = null;
		try {
			// An out-of-range index or a non-object element throws inside the try and yields null.
			jsonObject = json.getJSONObject(index);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringResolver.resolve(-1, "") + e.getMessage());
		}
		return jsonObject;
	}
	
	public static JSONArray getArray(JSONObject json, String key) {
		// Defaults to a fresh empty array, so callers can iterate without a null check.
		JSONArray jsonArray = new JSONArray();
		try {
			if (!json.isNull(key))
				jsonArray = json.getJSONArray(key);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringResolver.resolve(20, "") + e.getMessage());
		}
		return jsonArray;
	}

	public static String getString(JSONObject json, String key) {
		// A missing key, JSON null and a failed lookup all give the empty string, so callers
		// cannot tell them apart.
		String string = "";
		try {
			if (!json.isNull(key))
				string = json.getString(key);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringResolver.resolve(-124, "") + e.getMessage());
		}
		return string;
	}

	public static int getInt(JSONObject json, String key) {
		// Stays 0 for a missing key or any value getInt cannot convert, so a real 0 looks the same
		// as a failure.
		int value = 0;
		try {
			if (!json.isNull(key))
				value = json.getInt(key);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringResolver.resolve(118, "") + e.getMessage());
		}
		return value;
	}

	public static Double getDouble(JSONObject json, String key) {
		// Boxed but never null: any failure keeps 0.0.
		Double value = 0.00;
		try {
			if (!json.isNull(key))
				value = json.getDouble(key);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringDecoder.decode("", 46) + e.getMessage());
		}
		return value;
	}

	public static Long getLong(JSONObject json, String key) {
		Long value = (long) 0;
		try {
			if (!json.isNull(key))
				value = json.getLong(key);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringDecoder.decode("", 6) + e.getMessage());
		}
		return value;
	}

	public static Float getFloat(JSONObject json, String key) {
		// Read as a double and narrowed to float, so precision beyond float is lost.
		Float value = (float) 0;
		try {
			if (!json.isNull(key))
				value = (float) json.getDouble(key);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringDecoder.decode("", 89) + e.getMessage());
		}
		return value;
	}

	public static boolean getBoolean(JSONObject json, String key) {
		boolean bool = false;
		try {
			// Stays false on failure, the same as a stored false.
			if (!json.isNull(key))
				bool = json.getBoolean(key);
		} catch (Exception e) {
			Logger.log(JsonReader.class, StringDecoder.decode("", 3) + e.getMessage());
		}
		return bool;
	}
}
