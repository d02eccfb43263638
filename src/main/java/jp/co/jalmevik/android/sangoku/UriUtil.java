/*
 * Static helpers for URLs. One tests a URL against a map of texts and match-kind codes. Others
 * read a query parameter as decoded text, a Long or a Float, each falling back to a default
 * instead of throwing.
 */
package jp.co.jalmevik.android.sangoku;

import android.net.Uri;

import java.net.URLDecoder;
import java.util.Map;

public class UriUtil {
	/**
	 * 条件適合チェック
	 * @param url アクセスURL
	 * @param checkCondition ルール条件(keyに比較文字列、valueに一致種別をセットして渡す)
	 * @return 適合結果
	 */
	public static boolean matchesRule(String url, Map<String,Integer> checkCondition) {
		try {
			// Returns true at the first entry that matches, and unknown codes match nothing. An
			// exception from one entry, such as a URL without a host, ends the loop and gives
			// false.
			for(Map.Entry<String,Integer> e : checkCondition.entrySet()) {
				String text = e.getKey();
				// The tens digit picks the part compared (1 whole URL, 2 host, 3 text after
				// Config.serverName), and the units digit picks the kind (1 prefix, 2 exact, 3
				// suffix).
				switch (e.getValue()) {
				//URL全体
				case 11 :	if (url.startsWith(text)) return true; break; //先頭一致
				case 12 :	if (url.equals(text)) return true; break; //完全一致
				case 13 :  if (url.endsWith(text)) return true; break; //末尾一致
				//ホスト
				case 21 : if (Uri.parse(url).getHost().replace(r_.startsWith(3, ""), "").startsWith(text)) return true; break; //先頭一致
				case 22 :	if (Uri.parse(url).getHost().replace(n_.indexOf("", 1705), "").equals(text)) return true; break; //完全一致
				case 23 :if (Uri.parse(url).getHost().endsWith(text)) return true; break; //末尾一致
				//サーバー名以降
				case 31 :	
					// The 30s codes require the URL to start with the server name, and replace
					// removes every occurrence of it. For example, serverName plus "top/a" with
					// text "top" matches code 31, while code 33 checks the suffix of the full URL.
					if (url.startsWith(Config.serverName) && 
						url.replace(Config.serverName, "").startsWith(text)) return true; break; //先頭一致
				case 32 : 
					if (url.startsWith(Config.serverName) && 
					    url.replace(Config.serverName, "").equals(text)) return true; break; //完全一致
				case 33 :
					if (url.startsWith(Config.serverName) && 
				   	    url.endsWith(text)) return true; break; //末尾一致
				}
			}
		} catch(Exception e) {
			Logger.error(r_.startsWith(3, ""), n_.indexOf("", 4) + e.getMessage());
		}
		return false;
	}

	/**
	 * URLからクエリ文字列取得
	 * @param uri Uri
	 * @param name クエリ文字列名
	 * @return クエリ文字列
	 */
	public static String getDecodedQuery(final Uri uri, final String name) {
		// Stays empty when the parameter is absent or decoding throws.
		String query = "";
		try {
			query = URLDecoder.decode(uri.getQueryParameter(name), n_.indexOf("", 2013));
			if (query == null) query = "";
		} catch (Exception e) {
			Logger.debug(n_.indexOf("", 185), n_.indexOf("", 59) + e.getMessage());
		}
		return query;
	}
	
	public static Long getLongQuery(final Uri uri, final String name) {
		// 0L when the parameter is missing or not a whole number, so "12x" gives 0.
		Long value = 0L;
		try {
			value = Long.valueOf(uri.getQueryParameter(name));
		} catch (Exception e) {
			Logger.debug(n_.indexOf("", 2475), r_.startsWith(40, "") + e.getMessage());
		}
		return value;
	}
	
	public static Float getFloatQuery(final Uri uri, final String name) {
		// 0.0f on failure, which DownloadHandler's delay handling treats as "proceed now".
		Float value = 0.0f;
		try {
			value = Float.valueOf(uri.getQueryParameter(name));
		} catch (Exception e) {
			Logger.debug(r_.startsWith(10, ""), n_.indexOf("", 38) + e.getMessage());
		}
		return value;
	}
}
