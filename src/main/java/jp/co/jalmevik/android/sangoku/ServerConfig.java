package jp.co.jalmevik.android.sangoku;

// TODO [events] stand-in until [events] lands its ServerConfig (static initialize, getHost, getBaseUrl,
// getApiUrl, getWebUrl): the two settings that Sdk.init hands over are kept as the host and the base URL.
public final class ServerConfig {
    private static String host;
    private static String baseUrl;

    public static void initialize(String host, String baseUrl) {
        ServerConfig.host = host;
        ServerConfig.baseUrl = baseUrl;
    }

    public static String getHost() {
        return host;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getApiUrl() {
        return baseUrl;
    }

    public static String getWebUrl() {
        return baseUrl;
    }
}
