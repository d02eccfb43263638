/*
 * String names for hit types such as event, timing, exception and appview, collected as public
 * constants.
 */
package jp.co.jalmevik.android.sangoku;

public class HitType {

    public static final String TRANSACTION = "transaction";
    public static final String TIMING = "timing";
    public static final String EVENT = "event";
    public static final String EXCEPTION = "exception";
    public static final String APPVIEW = "appview";
    public static final String ITEM = "item";
    public static final String SOCIAL = "social";
}
