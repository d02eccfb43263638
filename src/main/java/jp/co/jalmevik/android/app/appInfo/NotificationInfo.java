/*
 * Builds a scheduled notification either from a JSON object or from a URL's query parameters. Both
 * paths read id, title, body, start, end and a repeat string. The repeat string is split into
 * fields, each expanded by CronUtil.expandField with its position. createWhen then turns fields 0
 * to 4 into minute, hour, day-of-month, month and weekday integer arrays. It builds candidate
 * dates, crosses them with every minute and hour, and keeps the epoch seconds within start..end.
 * On failure a warning is logged and id is reset to an empty string.
 */
package jp.co.jalmevik.android.app.appInfo;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;

import jp.co.jalmevik.android.sangoku.CronUtil;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.StringDecoder;
import jp.co.jalmevik.android.sangoku.StringResolver;
import jp.co.jalmevik.android.sangoku.UriUtil;

import org.json.JSONObject;

public class NotificationInfo {
	public String id;
	public String title;
	public String body;
	public Long start;
	public Long end;
	public String repeat;
	public String[] date;
	/**
	 * Epoch seconds inside the inclusive start..end range, in the order createTempCaledars
	 * produces them.
	 */
	public ArrayList<Long> when;
	
	public static NotificationInfo parse(JSONObject json){
		NotificationInfo info = new NotificationInfo();
		
		try {
			info.id = JsonReader.getString(json, StringResolver.startsWith(989, ""));
			info.title = JsonReader.getString(json, StringResolver.startsWith(6, ""));
			info.body = JsonReader.getString(json, StringResolver.startsWith(40, ""));
			
			info.start = JsonReader.getLong(json, StringResolver.startsWith(6, ""));
			info.end = JsonReader.getLong(json, StringResolver.startsWith(1537, ""));
			info.repeat = JsonReader.getString(json, StringDecoder.indexOf("", 765));
			
			String[] repeatRaw = info.repeat.split(StringDecoder.indexOf("", 91));
			info.date = new String[repeatRaw.length];
			for (int i = 0, length = repeatRaw.length; i < length; i++){
				// Passing the position lets expandField treat each field according to its place in
				// the repeat string.
				info.date[i] = CronUtil.expandField(i, repeatRaw[i]);
			}
			
			info.when = createWhen(info.start, info.end, info.date);
			
		} catch (Exception e){
			Logger.warn(StringDecoder.indexOf("", 4), StringDecoder.indexOf("", -3) + e.getMessage());
			// Only id is reset; the other fields keep whatever was read before the failure.
			info.id = "";
		}
		return info;
	}
	
	/**
	 * Same flow as the JSON overload, but values come from the URI's decoded query parameters and
	 * start and end are read as longs. The URL is logged at debug first.
	 */
	public static NotificationInfo parse(String url){
		Logger.debug(StringResolver.startsWith(2013, ""), StringResolver.startsWith(55, "") + url);
		NotificationInfo info = new NotificationInfo();
		
		try {
			Uri aUri = Uri.parse(url);
			
			info.id = UriUtil.getDecodedQuery(aUri, StringDecoder.indexOf("", 2));
			info.title = UriUtil.getDecodedQuery(aUri, StringResolver.startsWith(795, ""));
			info.body = UriUtil.getDecodedQuery(aUri, StringResolver.startsWith(53, ""));
			
			info.start = UriUtil.getLongQuery(aUri, StringResolver.startsWith(295, ""));
			info.end = UriUtil.getLongQuery(aUri, StringDecoder.indexOf("", -49));
			info.repeat = UriUtil.getDecodedQuery(aUri, StringResolver.startsWith(-11, ""));
			
			String[] repeatRaw = info.repeat.split(StringDecoder.indexOf("", 1173));
			info.date = new String[repeatRaw.length];
			for (int i = 0, length = repeatRaw.length; i < length; i++){
				info.date[i] = CronUtil.expandField(i, repeatRaw[i]);
			}
			
			info.when = createWhen(info.start, info.end, info.date);
			
		} catch (Exception e){
			Logger.warn(StringResolver.startsWith(24, ""), StringDecoder.indexOf("", 86) + e.getMessage());
			info.id = "";
		}
		return info;
	}
	
	/**
	 * A start of 0 is replaced by the current seconds, so past times are dropped. A null start or
	 * end throws on unboxing, and date needs at least five entries. Either failure reaches the
	 * caller's catch.
	 */
	private static ArrayList<Long> createWhen(Long start, Long end, String[] date) throws Exception{
		ArrayList<Long> noticeSec = new ArrayList<Long>();
		
		if (start == 0L){
			start = CronUtil.currentSeconds();
		}
		
		int[] minAry = getDateAry(date[0]);
		int[] hoursAry = getDateAry(date[1]);
		
		int[] daysAry = getDateAry(date[2]);
		int[] monthsAry = getDateAry(date[3]);
		int[] weekDayAry = getDateAry(date[4]);
		
		// First pass: every month×day combination whose weekday is listed.
		ArrayList<Calendar> tempCalendar = createTempCaledars(daysAry, monthsAry, weekDayAry);
		
		// Second pass: each date is crossed with every minute and hour. For example, minutes
		// {0,30}, hours {9} and one date give times 9:00 and 9:30.
		tempCalendar = createTempCaledars(minAry, hoursAry, tempCalendar);
		int totalLength = tempCalendar.size();
		for (int i = 0; i < totalLength; i++){
			Long epoch = CronUtil.toEpochSeconds(tempCalendar.get(i));
			// Both bounds are inclusive.
			if (epoch <= end && epoch >= start){
				noticeSec.add(epoch);
			}
		}
		return noticeSec;
	}
	
	/**
	 * Month is converted from 1-based to Calendar's 0-based value before createCalendar. A date is
	 * kept when DAY_OF_WEEK equals a listed weekday + 1. Calendar.SUNDAY is 1, so weekday 0 means
	 * Sunday and weekday 1 matches MONDAY (2). The break adds each date once even if weekdays
	 * repeat.
	 */
	private static ArrayList<Calendar> createTempCaledars(int[] daysAry, int[] monthAry, int[] weekAry){
		ArrayList<Calendar> tempCalAry = new ArrayList<Calendar>();
		for (int i = 0; i < monthAry.length; i++){
			int month = monthAry[i];
			for (int j = 0; j < daysAry.length; j++){
				int day = daysAry[j];
				Calendar checkCal = CronUtil.createCalendar(day, month - 1);
				int weeknum = checkCal.get(Calendar.DAY_OF_WEEK);
				for (int k = 0; k < weekAry.length; k++){
					int weekday = weekAry[k];
					if (weeknum == weekday + 1){
						tempCalAry.add(checkCal);
						break;
					}
				}
			}
		}
		return tempCalAry;
	}
	
	/**
	 * Clones each date so every time slot is a separate Calendar. Output size is minutes × hours ×
	 * dates; for example, 2×3×4 gives 24. Minute is the outer loop, then hour, then date. Seconds
	 * are left as createCalendar set them.
	 */
	private static ArrayList<Calendar> createTempCaledars(int[] minAry, int[] hoursAry, ArrayList<Calendar> cals){
		ArrayList<Calendar> timeCalAry = new ArrayList<Calendar>();
		for (int k = 0; k < minAry.length; k++){
			int min = minAry[k];
			for (int i = 0; i < hoursAry.length; i++){
				int hour = hoursAry[i];
				for (int j = 0; j < cals.size(); j++){
					Calendar timeCal = (Calendar) cals.get(j).clone();
					timeCal.set(Calendar.MINUTE, min);
					timeCal.set(Calendar.HOUR_OF_DAY, hour);
					timeCalAry.add(timeCal);
				}
			}
		}
		
		return timeCalAry;
	}
	
	/**
	 * Converts one expanded field into an int array. Every part must parse as an integer,
	 * otherwise NumberFormatException travels up through createWhen to parse's catch.
	 */
	private static int[] getDateAry(String str) throws Exception{
		int[] ary = null;
		
		if (str.indexOf("") != -1){
			String[] list = str.split("");
			ary = new int[list.length];
			for (int w = 0; w < list.length; w++){
				ary[w] = Integer.parseInt(list[w]);
			}
		} else {
			ary = new int[1];
			ary[0] = Integer.parseInt(str);
		}
		
		return ary;
	}
	
}
