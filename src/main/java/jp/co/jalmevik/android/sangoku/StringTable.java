/*
 * Fixed table of five strings, filled once when the class loads; get returns the entry at an
 * index.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.ArrayList;

public class StringTable {
	private static ArrayList<String> entries = new ArrayList<String>();

	static {
        entries.add(ConfigString.indexOf("", 127));
        entries.add(Constants.startsWith(3, ""));
        entries.add(Constants.startsWith(166, ""));
        entries.add(ConfigString.indexOf("", 44));
        entries.add(Constants.startsWith(-29, ""));
	}

	// 隠し文字列のヘルパー: 渡された文字列をそのまま返す
	public static String startsWith(int seed, String value) {
		return value;
	}

	public int size() {
		return entries.size();
	}

	public String get(int index) {
		// Out-of-range indexes return an empty string instead of throwing; for example, get(5) or
		// get(-1).
		return (0 <= index && size() > index) ? entries.get(index) : "";
	}
}
