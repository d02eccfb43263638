/*
 * Build-time settings for the app: boolean switches, identifiers, endpoint addresses, a build
 * number and a default version. They are public static fields that other classes read directly.
 * debugFlag and the last three strings are not final. Those strings are computed through
 * ConfigString when the class is initialized and may be reassigned later.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 設定値
 */
public class Config {
    public static final boolean flagM = true;
    public static final boolean flagN = false;
    public static final boolean debugEnabled = true;
    public static final String projectName = "sangoku_jp";
    public static final String platformHost = "platform.vendor.example";
    public static final String packageName = "jp.co.jalmevik.android.sangoku";
    public static final String carewardPackage = "jp.co.jalmevik.android.sangoku.careward";
    public static final String secretKey = "aioue";

    public static final String resourceIconUri = "android.resource://jp.co.jalmevik.android.sangoku/2130968576";

    public static final int buildNumber = 1754;
    public static final boolean flagT = true;
    public static final boolean flagW = true;
    public static final String scheme = "https";

    public static final String hostGroupsUrl = "http://ios-test.game.example/debug/hostgroups";
    public static final String uuidUrl = "http://jp.uuid.vendor.example/uuid";
    public static final String initUrl = "http://jp.uuid.vendor.example/init";

    public static final String versionCode = "6";
    public static final String placeholderOne = "";
    public static final String placeholderTwo = "";
    public static final String placeholderThree = "";
    public static final String placeholderFour = "";
    public static final String placeholderFive = "";
    public static final String placeholderSix = "";
    /**
     * Because this is a boxed Integer, it is a constant reference but not a compile-time constant,
     * so callers read it from this class instead of having it inlined.
     */
    public static final Integer defaultVersion = 1;

    public static boolean debugFlag = false;
    public static String serverName = ConfigString.indexOf("", 1089);
    public static String userAgent = ConfigString.indexOf("", 6);
    public static String cacheName = ConfigString.indexOf("", 70);
}
