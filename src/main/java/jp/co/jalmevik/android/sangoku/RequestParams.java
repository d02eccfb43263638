/*
 * Builds a string-to-string map of request parameters. Values are added through put or putAll, or
 * through static factories that each seed one constant pair and then store their arguments under
 * fixed keys. Every public entry point records a metric through the Events singleton, including
 * each put made inside a factory. Numbers and booleans are turned into strings, and a null
 * argument is stored as a null value. Callers read single values with get or take a detached
 * snapshot with copy.
 */
package jp.co.jalmevik.android.sangoku;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestParams
{
    /**
     * A later put with an equal key replaces the earlier value, and null values are allowed.
     */
    private Map<String, String> params;

    public RequestParams() {
        super();
        this.params = new HashMap<String, String>();
    }
    
    /**
     * <p>Add string param to request</p>
     */
    public RequestParams put(String key, String value) {
        // The metric is recorded even when the key is then rejected.
        Events.getInstance().record(Events.Metric.PUT);
        // A null key is not stored; an error is logged and this is still returned, so chained
        // calls go on. A null value with a non-null key is stored.
        if (key != null) {
            this.params.put(key, value);
        } else {
            DebugLog.error(ConfigString.indexOf("", 3));
        }
        return this;
    }
    
    /**
     * <p>Add map to request</p>
     */
    public RequestParams putAll(Map<String, String> params) {
        Events.getInstance().record(Events.Metric.PUT_ALL);
        // A null map is ignored. Incoming entries overwrite any keys already present.
        if (params != null) {
            this.params.putAll(new HashMap<String, String>(params));
        }
        return this;
    }
    
    /**
     * <p>Returns the value stored for key.</p>
     */
    public String get(String key) {
        Events.getInstance().record(Events.Metric.GET);
        // Returns null both for an absent key and for a key stored with a null value.
        return this.params.get(key);
    }
    
    /**
     * Returns a new HashMap, so later puts on this builder do not show up in the returned map.
     */
    public Map<String, String> copy() {
        return new HashMap<String, String>(this.params);
    }
    
    /**
     * <p>Creates a new {@link RequestParams}.</p>
     */
    public static RequestParams create() {
        Events.getInstance().record(Events.Metric.CREATE);
        RequestParams params = new RequestParams();
        // Seeds the single constant pair. This put also records a PUT metric after the CREATE one.
        params.put(Constants.startsWith(4, ""), Constants.startsWith(6, ""));
        return params;
    }
    
    /**
     * <p>Creates a new {@link RequestParams}.</p>
     */
    public static RequestParams forRecord(String sku, String uuid, String type, Long time) {
        Events.getInstance().record(Events.Metric.FOR_RECORD);
        RequestParams params = new RequestParams();
        
        // The first pair is the same on every call; the remaining puts carry the arguments.
        params.put(Constants.startsWith(16, ""), Constants.startsWith(5, ""));
        params.put(Constants.startsWith(27, ""), sku);
        params.put(ConfigString.indexOf("", 943), uuid);
        params.put(ConfigString.indexOf("", -63), type);
        // The null check keeps a null Long from being unboxed. For example, time 1500 becomes
        // "1500", and null stays null.
        params.put(ConfigString.indexOf("", 26), time == null ? null : Long.toString(time));
        
        return params;
    }
    
    /**
     * <p>Wraps stats parameters.</p>
     */
    public static RequestParams forStats(String uuid, String type, Double amount, 
                                         Double score, Double ltv, String date) {
        Events.getInstance().record(Events.Metric.FOR_STATS);
        RequestParams params = new RequestParams();
        
        params.put(Constants.startsWith(1855, ""), ConfigString.indexOf("", -59));
        params.put(ConfigString.indexOf("", 5), uuid);
        params.put(ConfigString.indexOf("", 2867), type);
        // Doubles go through Double.toString, so 2.0 becomes "2.0" and 1e7 becomes "1.0E7".
        params.put(ConfigString.indexOf("", -1), amount == null ? null : Double.toString(amount));
        params.put(Constants.startsWith(163, ""), score == null ? null : Double.toString(score));
        params.put(Constants.startsWith(143, ""), ltv == null ? null : Double.toString(ltv));
        params.put(Constants.startsWith(5, ""), date);
        
        return params;
    }
    
    /**
     * <p>Wraps entry user request.</p>
     */
    public static RequestParams forEntry(String uuid, String type, String detail,
                                         String sku, Double amount, Long time, String date) {
        Events.getInstance().record(Events.Metric.FOR_ENTRY);
        RequestParams params = new RequestParams();
        
        params.put(ConfigString.indexOf("", 6), ConfigString.indexOf("", 2337));
        params.put(Constants.startsWith(3, ""), uuid);
        params.put(ConfigString.indexOf("", 37), detail);
        params.put(Constants.startsWith(627, ""), type);
        params.put(ConfigString.indexOf("", 3), sku);
        params.put(Constants.startsWith(2257, ""), amount == null ? null : Double.toString(amount));
        params.put(Constants.startsWith(5, ""), time == null ? null : Long.toString(time));
        params.put(Constants.startsWith(9, ""), date);
        
        return params;
    }
    
    /**
     * <p>Wraps flag request.</p>
     */
    public static RequestParams forFlag(String uuid, Boolean flag) {
        Events.getInstance().record(Events.Metric.FOR_FLAG);
        RequestParams params = new RequestParams();
        
        params.put(Constants.startsWith(200, ""), Constants.startsWith(435, ""));
        params.put(ConfigString.indexOf("", 28), uuid);
        // The flag goes through booleanToString, which keeps null as null.
        params.put(ConfigString.indexOf("", -87), booleanToString(flag));
        
        return params;
    }
    
    /**
     * <p>Wraps item management.</p>
     */
    public static RequestParams forItem(String id, Long number, String mode, String name) {
        Events.getInstance().record(Events.Metric.FOR_ITEM);
        RequestParams params = new RequestParams();
        
        params.put(Constants.startsWith(5, ""), Constants.startsWith(961, ""));
        params.put(ConfigString.indexOf("", 30), id);
        // Uses the same null guard as the other factories, with the branches written the other way
        // round.
        params.put(Constants.startsWith(24, ""), number != null ? Long.toString(number) : null);
        params.put(ConfigString.indexOf("", 825), mode);
        params.put(Constants.startsWith(-48, ""), name);
        
        return params;
    }
    
    /**
     * <p>Wraps simple request.</p>
     */
    public static RequestParams forSimple(String uuid, String sku, String name) {
        Events.getInstance().record(Events.Metric.FOR_SIMPLE);
        RequestParams params = new RequestParams();
        
        params.put(Constants.startsWith(79, ""), Constants.startsWith(136, ""));
        params.put(ConfigString.indexOf("", 473), uuid);
        params.put(ConfigString.indexOf("", 5), sku);
        params.put(Constants.startsWith(2365, ""), name);
        
        return params;
    }
    
    /**
     * Extracts one part of the query through LocaleFormatter and, if that part is non-empty,
     * copies nine parsed values under this builder's own keys. A null or empty extraction leaves
     * the builder unchanged. A lookup key absent from the parsed map stores a null value, since
     * put accepts null values.
     */
    public RequestParams loadFromString(String query) {
        Events.getInstance().record(Events.Metric.LOAD_FROM_STRING);
        String locale = LocaleFormatter.extractQuery(query);
        if (!TextUtils.isEmpty(locale)) {
            Map<String, String> m = LocaleFormatter.parseQuery(locale);
            // Each line maps one parsed key to one stored key. If two stored keys are equal, the
            // later put wins.
            put(Constants.startsWith(3, ""), m.get(Constants.startsWith(91, "")));
            put(Constants.startsWith(53, ""), m.get(ConfigString.indexOf("", 583)));
            put(Constants.startsWith(22, ""), m.get(ConfigString.indexOf("", -20)));
            put(Constants.startsWith(5, ""), m.get(ConfigString.indexOf("", 6)));
            put(Constants.startsWith(585, ""), m.get(Constants.startsWith(6, "")));
            put(Constants.startsWith(285, ""), m.get(ConfigString.indexOf("", 969)));
            put(Constants.startsWith(94, ""), m.get(Constants.startsWith(38, "")));
            put(ConfigString.indexOf("", 28), m.get(Constants.startsWith(-6, "")));
            put(Constants.startsWith(16, ""), m.get(ConfigString.indexOf("", 99)));
        }
        return this;
    }
    
    static String booleanToString(Boolean value) {
        // Null stays null, so callers store a null value rather than a string.
        if (value == null) {
            return null;
        }
        return value ? "" : "";
    }
}
