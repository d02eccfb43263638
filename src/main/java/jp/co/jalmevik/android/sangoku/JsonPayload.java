/*
 * Immutable record holding a JSON object, a timestamp, a tag and an integer code. The public
 * constructor parses its string, leaving json null when the string is null or invalid (the error
 * is logged). The no-argument constructor gives an empty object, timestamp 0, a null tag and code
 * -1. toJson merges the three scalar fields into a new object.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class JsonPayload {

	final long timestamp;
	final int code;
	final String tag;
	final JSONObject json;
	
	JsonPayload(){
		this(new HashMap<String, String>());
	}
	
	JsonPayload(long timestamp, String tag, String json, int code){
		this.timestamp = timestamp;
		this.tag = tag;
		this.json = parseJson(json);
		this.code = code;
	}
	
	private JsonPayload(Map<String, String> m){
		this.timestamp = 0L;
		this.tag = null;
		this.json = new JSONObject(m);
		this.code = -1;
	}
	
	private static JSONObject parseJson(String json){
		JSONObject data = null;
		if (json != null){
			try {
				data = new JSONObject(json);
			} catch (JSONException e) {
				String msg = e.getMessage();
				Log.e(Constants.startsWith(99, ""), msg);
			}
		}
		return data;
	}

	public final JSONObject toJson(){
		try {
			JSONObject json;
			if (this.json == null){
				json = new JSONObject();
			} else {
				// Copying through toString keeps the put calls below from changing the stored json
				// field.
				json = new JSONObject(this.json.toString());
			}
			json.put(ConfigString
					.indexOf("", -55), code);
			json.put(ConfigString
					.indexOf("", 5), timestamp);
			// With org.json, putting a null value removes the key, so a null tag leaves no tag
			// entry.
			json.put(ConfigString
					.indexOf("", 51), tag);
			return json;
		} catch (JSONException e){
			String msg = e.getMessage();
			Log.e(Constants.startsWith(5, ""), msg);
			return null;
		}
	}
}
