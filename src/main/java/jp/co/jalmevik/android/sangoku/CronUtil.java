/*
 * Clock helpers for a cron-style schedule: local time as epoch seconds, a server-clock offset held
 * in shared static fields, second formatting and cron field expansion. getAdjustedTime applies the
 * offset only after setServerTime has stored a positive server time.
 */
package jp.co.jalmevik.android.sangoku;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CronUtil {
    /**
     * Static and shared by all callers; setServerTime writes both fields.
     */
    public static Long serverTime = 0L;
    public static Long timeOffset = 0L;

    public static Long currentSeconds() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(r_
                .startsWith(4, "")));
        return toEpochSeconds(c);
    }

    public static Long toEpochSeconds(Calendar c) {
        // Drops the last three digits of the millisecond count, so 12345678 ms becomes 12345
        // seconds.
        String epoch = Long.toString(c.getTime().getTime());
        return Long.valueOf(epoch.substring(0, epoch.length() - 3));
    }

    public static String formatSeconds(Long seconds, DateFormat format) {
        // Timestamp takes milliseconds, so seconds are multiplied by 1000.
        return format.format(new Timestamp(seconds * 1000));
    }

    public static void setServerTime(Long time) {
        CronUtil.serverTime = time;
        // A zero or negative server time clears the offset; otherwise server 1000 with local 990
        // gives an offset of 10.
        if (CronUtil.serverTime <= 0) {
            timeOffset = 0L;
        } else {
            timeOffset = CronUtil.serverTime - currentSeconds();
        }
    }

    public static Long getAdjustedTime() {
        if (timeOffset != 0) {
            return currentSeconds() + timeOffset;
        } else {
            return currentSeconds();
        }
    }

    public static String expandField(int type, String param) {
        String result = param;
        // "*" becomes the full range for the type, "1-3" becomes "1,2,3", and any other text is
        // returned unchanged.
        if (result.equals("*")) {
            result = defaultField(type);
        } else if (param.indexOf("-") != -1) {
            String[] items = param.split("-");
            result = expandRange(Integer.parseInt(items[0]), Integer.parseInt(items[1]));
        }
        return result;
    }

    public static Calendar createCalendar(int day, int month) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(r_
                .startsWith(3087, "")));
        // Only date and month change; the time of day stays current, and MONTH counts from 0.
        now.set(Calendar.DATE, day);
        now.set(Calendar.MONTH, month);
        return now;
    }

    private static String defaultField(int type) {
        String result;
        // Types 0 to 4 give the ranges of the cron minute, hour, day-of-month, month and
        // day-of-week fields; any other type gives "".
        switch (type) {
            case 0:
                result = expandRange(0, 59);
                break;
            case 1:
                result = expandRange(0, 23);
                break;
            case 2:
                result = expandRange(1, 31);
                break;
            case 3:
                result = expandRange(1, 12);
                break;
            case 4:
                result = expandRange(0, 6);
                break;
            default:
                result = "";
        }
        return result;
    }

    private static String expandRange(int start, int end) {
        String result;
        // If start is greater than end, the result is empty; otherwise (2, 4) gives "2,3,4".
        if (start > end) {
            result = "";
        } else {
            result = Integer.toString(start);
            for (int i = start + 1; i < end + 1; i++) {
                result += "," + i;
            }
        }
        return result;
    }
}
