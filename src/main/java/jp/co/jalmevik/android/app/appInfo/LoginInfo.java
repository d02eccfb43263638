/*
 * Parses a JSON text into one aggregate and delegates each section to the other parsers. The
 * sections are version strings, two string-to-integer maps, a resource list, header and footer
 * maps keyed by name, layouts, reward info, a notification list and two flags from settings
 * objects. Sections are read in a fixed order inside one try block. Any exception that reaches
 * this catch discards everything read so far and returns null. Errors that section parsers catch
 * themselves only leave partial entries inside an otherwise returned object.
 */
package jp.co.jalmevik.android.app.appInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginInfo {
	
	public Map<String, Integer> noHistroyList;
	public Map<String, Integer> whiteList;
	
	/**
	 * Holds only the list field of the ResurcesInfo result; the wrapper object is discarded.
	 */
	public ArrayList<ResourceData> resurcesInfo;
	public HashMap<String, HeaderInfo> header;
	public HashMap<String, FooterInfo> footer;
	public ArrayList<LayoutData> layoutsInfo;
	public ArrayList<NotificationInfo> notificationInfo;
	public RewardInfo rewardInfo;
	
	public String lastestVersion;
	public String minimumVersion;
	
	public boolean usehardwareAcceleration;
	public boolean usevoice;
	
	public static LoginInfo parse(String data){
		// Logs the entire raw input at debug level before any parsing.
		Logger.debug(LoginInfo.class, StringDecoder.indexOf("", 1421) + data);
		LoginInfo loginInfo = null;
		
		try {
			JSONObject json = new JSONObject(data);

			loginInfo = new LoginInfo();
			loginInfo.lastestVersion = JsonReader.getString(json, StringResolver.startsWith(34, ""));
			loginInfo.minimumVersion = JsonReader.getString(json, StringResolver.startsWith(5, ""));
			
			// Only the map field of each section result is kept; the wrapper objects are dropped.
			loginInfo.whiteList = UrlWhiteListInfo.parse(JsonReader.getObject(json, StringResolver.startsWith(775, ""))).urlWhiteList;
			loginInfo.noHistroyList = NoHistroyInfo.parse(JsonReader.getObject(json, StringDecoder.indexOf("", 5))).noHistroyList;
			loginInfo.resurcesInfo = ResurcesInfo.parse(JsonReader.getArray(json, StringResolver.startsWith(-24, ""))).resourceData;
			
			JSONObject headerAndFooterObj = JsonReader.getObject(json, StringResolver.startsWith(27, ""));
			// Both maps are created before iterating, so keys matching neither prefix simply leave
			// them empty.
			loginInfo.header = new HashMap<String, HeaderInfo>();
			loginInfo.footer = new HashMap<String, FooterInfo>();
			
			@SuppressWarnings("unchecked")
			Iterator<String> it = headerAndFooterObj.keys();
			while (it.hasNext()){
				String key = it.next();
				// Keys are routed by prefix, checking the header prefix first. A key matching both
				// prefixes goes to header, and a key matching neither is skipped.
				if (key.startsWith(StringResolver.startsWith(87, ""))){
					JSONObject headerObj = JsonReader.getObject(headerAndFooterObj, key);
					loginInfo.header.put(key, HeaderInfo.parse(headerObj));
				} else if (key.startsWith(StringDecoder.indexOf("", 5))){
					JSONObject footerObj = JsonReader.getObject(headerAndFooterObj, key);
					loginInfo.footer.put(key, FooterInfo.parse(footerObj));
				}
			}
			
			loginInfo.layoutsInfo = LayoutsInfo.parse(JsonReader.getArray(json, StringDecoder.indexOf("", 3))).layoutData;
			loginInfo.rewardInfo = RewardInfo.parse(JsonReader.getObject(json, StringResolver.startsWith(-29, "")));
			
			loginInfo.notificationInfo = new ArrayList<NotificationInfo>();
			JSONArray notificationAry = JsonReader.getArray(json, StringResolver.startsWith(4, ""));
			for (int i = 0, length = notificationAry.length(); i < length; i++){
				// NotificationInfo.parse catches its own failures and blanks the id, so broken
				// notifications are still added, with an empty id.
				loginInfo.notificationInfo.add(NotificationInfo.parse(JsonReader.getObject(notificationAry, i)));
			}
			
			JSONObject settingsObj = JsonReader.getObject(json, StringDecoder.indexOf("", 1127));
			loginInfo.usevoice = JsonReader.getBoolean(settingsObj, StringDecoder.indexOf("", 477));
			// This flag is read from an object looked up inline, separately from settingsObj
			// above.
			loginInfo.usehardwareAcceleration = JsonReader.getBoolean(JsonReader.getObject(json, StringResolver.startsWith(3, "")), StringDecoder.indexOf("", 80));
			
		} catch (Exception e){
			Logger.error(LoginInfo.class, StringDecoder.indexOf("", 71), e);
			// Ensures a partly built object never leaves this method; callers get null instead.
			loginInfo = null;
		}
		
		return loginInfo;
	}

}
