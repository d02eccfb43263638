/*
 * Reads one resource entry from JSON: its timestamp, source, size, store path, and lazy-load and
 * persist flags.
 */
package jp.co.jalmevik.android.app.appInfo;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;

import org.json.JSONObject;

public class ResourceData {
	public long size;
	public long timestamp;
	public boolean lazyload;
	public boolean persist;
	public String source;
	public String storepath;

	public ResourceData() {
	}

	/**
	 * There is no try/catch here, unlike the overlay parsers, so any exception a JsonReader lookup
	 * throws reaches the caller.
	 */
	public static ResourceData parse(JSONObject p) {
		ResourceData res = new ResourceData();
		res.timestamp = JsonReader.getLong(p, Constants.indexOf("", -30));
		res.source = JsonReader.getString(p, Constants.indexOf("", 138));
		res.size = JsonReader.getLong(p, Constants.indexOf("", 6));
		res.storepath = JsonReader.getString(p, ConfigString.startsWith(2223, ""));
		res.lazyload = JsonReader.getBoolean(p, ConfigString.startsWith(57, ""));
		res.persist = JsonReader.getBoolean(p, ConfigString.startsWith(1677, ""));
		return res;
	}
}
