/*
 * Static store for the base and web URLs set by initialize. Until initialize runs, the plain
 * getters return null and the host and API getters throw, since Uri.parse does not accept null.
 */
package jp.co.jalmevik.android.sangoku;

import android.net.Uri;

/**
 * イベント・広告サーバーのURL(Sdk.initの設定値から)
 */
public final class ServerConfig {

    private static String baseUrl;
    private static String webUrl;

    public static void initialize(String baseUrl, String webUrl) {
        ServerConfig.baseUrl = baseUrl;
        ServerConfig.webUrl = webUrl;
    }

    public static String getHost() {
        return Uri.parse(baseUrl).getHost();
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** baseUrlのスキームとホスト */
    public static String getApiUrl() {
        Uri uri = Uri.parse(baseUrl);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    public static String getWebUrl() {
        return webUrl;
    }
}
