/*
 * Static helpers shared by event sending and ad loading: building the session JSON from SdkConfig,
 * Sdk and the device, wrapping it for ad requests, signing bodies, hashing responses, and
 * remembering which image URLs were fetched. getSession acts as the gate: without an app key it
 * returns null, and loadConfig then puts an empty object in its place.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Locale;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * イベント送信と広告読み込みの共通処理
 */
final class SessionUtils {

    private static SharedPreferences downloads;

    /** 現在時刻(秒) */
    static long now() {
        return CronUtil.currentSeconds();
    }

    /** 送信ごとに付けるアプリと端末の値。アプリキーがなければnull */
    static JSONObject getSession() {
        // Checked first, so no partial object is built before SdkConfig.loadAppKey has succeeded.
        if (SdkConfig.appKey == null) {
            return null;
        }
        JSONObject session = new JSONObject();
        // Key names come from Constants and ConfigString; any JSONException drops the whole
        // session rather than returning it half filled.
        try {
            session.put(Constants.startsWith(7, ""), SdkConfig.appKey);
            session.put(ConfigString.indexOf("", 62), SdkConfig.packageName);
            session.put(Constants.startsWith(38, ""), SdkConfig.versionName);
            session.put(ConfigString.indexOf("", 16), SdkConfig.key);
            session.put(Constants.startsWith(88, ""), SdkConfig.level);
            session.put(ConfigString.indexOf("", 91), Sdk.getStoredValue());
            session.put(Constants.startsWith(43, ""), Sdk.getVersionName());
            session.put(ConfigString.indexOf("", 27), Build.VERSION.RELEASE);
            session.put(Constants.startsWith(64, ""), Build.MODEL);
            session.put(ConfigString.indexOf("", 1749), Locale.getDefault().toString());
            // The time is taken when the object is built, in seconds from CronUtil.
            session.put(Constants.startsWith(17, ""), now());
        } catch (JSONException e) {
            Logger.error(SessionUtils.class, e.getMessage());
            return null;
        }
        return session;
    }

    /** 広告の要求(ImageRequest)の元になる値 */
    static JSONObject loadConfig() {
        JSONObject config = new JSONObject();
        JSONObject session = getSession();
        try {
            // The session goes under a single key, with an empty object when it is null, so the
            // key is always present unless put itself fails; then config comes back without it.
            config.put(ConfigString.indexOf("", 201), session != null ? session : new JSONObject());
        } catch (JSONException e) {
            Logger.error(SessionUtils.class, e.getMessage());
        }
        return config;
    }

    /** 送信する本文の署名 */
    static String sign(String body) throws HttpException {
        try {
            // A new SecureStorage is made on each call from EventManager's context;
            // SigningException is rethrown as HttpException, so callers handle only one exception
            // type.
            return new SecureStorage(EventManager.getInstance().getContext()).sign(body);
        } catch (SigningException e) {
            throw new HttpException(e.getMessage(), e);
        }
    }

    /** 応答の本文のダイジェスト(応答ヘッダーと比べる) */
    static String computeBodyHash(String body) {
        try {
            // Any failure is logged and gives null, so a caller comparing the result with the
            // response header has to treat null as no match.
            return Crypto.hash(body);
        } catch (Exception e) {
            Logger.error(SessionUtils.class, e.getMessage());
            return null;
        }
    }

    /** まだ取得していない画像ならtrue */
    static synchronized boolean needsDownload(String url, Context context) {
        // The preferences are opened only here, so markDownloaded needs needsDownload to have run
        // at least once; before that, downloads is null.
        if (downloads == null) {
            downloads = context.getSharedPreferences(ConfigString.indexOf("", 233), Context.MODE_PRIVATE);
        }
        return !downloads.getBoolean(url, false);
    }

    static synchronized void markDownloaded(String url) {
        // commit writes to disk synchronously on the calling thread.
        downloads.edit().putBoolean(url, true).commit();
    }
}
