/*
 * Sends parameter maps for one app id through a MapCallback transport. The constructor seeds
 * default params, and sendRequest copies them into a new map, overlays the caller's map so its
 * values win, warns about missing entries, and hands the result to the transport unless the rate
 * limiter in tryAcquire refuses it; refused requests are dropped, not queued. getParam answers a
 * key from the first source that has it: own params, a locale key, then settings, propertySource
 * and dataSource. Every public method first records an Events metric.
 */
package jp.co.jalmevik.android.sangoku;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApiRequest
{
    private final String appId;
    private final MapCallback transport;
    private final Map<String, String> params = new HashMap<String, String>();

    private final ClientIdSource settings;
    private final Environment2 propertySource;
    private final AppInfo dataSource;
    /**
     * Remaining budget in milliseconds, starting full at the 120000 cap, so up to 60 requests at
     * 2000 each can go out back to back.
     */
    private long tokens = 120000L;

    private long lastCheckTime;

    ApiRequest(String appId, String siteId, MapCallback transport, ClientIdSource settings, Environment2 propertySource, AppInfo dataSource)
    {
        // A null or empty app id is refused at construction.
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(
                    ResourceString.startsWith(129, ""));
        }
        this.appId = appId;
        this.transport = transport;
        this.params.put(ConfigString.indexOf("", 10), siteId);
        this.params
                .put(ConfigString.indexOf("", 46), "");

        this.settings = settings;
        this.propertySource = propertySource;
        this.dataSource = dataSource;
    }

    ApiRequest(String appId, String siteId, MapCallback transport)
    {
        this(appId, siteId, transport, ClientIdSource.getInstance(), Environment2.getInstance(), AppInfo.getInstance());
    }

    public String getAppId()
    {
        Events.getInstance().record(Events.Metric.GET_APP_ID);
        return this.appId;
    }

    public void sendRequest(Map<String, String> params)
    {
        Events.getInstance().record(Events.Metric.SEND);
        Map<String, String> resolvedParams = new HashMap<String, String>();
        resolvedParams.putAll(this.params);
        if (params != null) {
            resolvedParams.putAll(params);
        }
        // A missing value here is only warned about; the request still goes ahead.
        if (TextUtils.isEmpty(resolvedParams.get(ResourceString.startsWith(83, "")))) {
            DebugLog.warn(String.format(ConfigString.indexOf("", 343), ConfigString.indexOf("", 6)));
        }
        String countryCode = resolvedParams.get(ConfigString.indexOf("", 4));
        if (TextUtils.isEmpty(countryCode))
        {
            DebugLog.warn(String.format(ConfigString.indexOf("", 98), ConfigString.indexOf("", 137)));
            // Substituting an empty string keeps the equals checks below from failing on null; an
            // empty code matches neither exempt value, so it is rate limited.
            countryCode = "";
        }
        // Short-circuiting means tryAcquire, and the budget it spends, is reached only for codes
        // that are not one of the two exempt values.
        if ((!countryCode.equals(ConfigString.indexOf("", -12))) && (!countryCode.equals(ConfigString.indexOf("", 19))) && (!tryAcquire()))
        {
            DebugLog.warn(ResourceString.startsWith(17, ""));
        }
        else
        {
            this.transport.onComplete(resolvedParams);
        }
    }

    public String getParam(String key)
    {
        Events.getInstance().record(Events.Metric.GET_PARAM);
        String value = null;
        if (!TextUtils.isEmpty(key)) {
            if (this.params.containsKey(key))
            {
                value = this.params.get(key);
            }
            else if (key.equals(ResourceString.startsWith(43, "")))
            {
                value = LocaleFormatter.format(Locale.getDefault());
            }
            else if ((this.settings != null) && (this.settings.hasKey(key)))
            {
                value = this.settings.getValue(key);
            }
            else if ((this.propertySource != null) && (this.propertySource.hasKey(key)))
            {
                value = this.propertySource.getValue(key);
            }
            else if ((this.dataSource != null) && (this.dataSource.hasKey(key)))
            {
                value = this.dataSource.getValue(key);
            }
        }
        return value;
    }

    public void setParam(String key, String value)
    {
        Events.getInstance().record(Events.Metric.SET_PARAM);
        // Removing the key on null lets getParam fall through to the other sources for that key
        // again.
        if (value == null) {
            this.params.remove(key);
        } else {
            this.params.put(key, value);
        }
    }

    // Rate limit: the budget refills with elapsed time up to 120000 ms, each request costs 2000 ms
    final synchronized boolean tryAcquire()
    {
        boolean result = false;
        long now = System.currentTimeMillis();
        // Refill happens only below the cap, while lastCheckTime is updated on every call, so idle
        // time spent full is not banked; a non-positive delta, as after a clock step back, adds
        // nothing. Example: from 0, a call 5000 ms later refills to 5000 and spends 2000, leaving
        // 3000.
        if (this.tokens < 120000L)
        {
            long delta = now - this.lastCheckTime;
            if (delta > 0L) {
                this.tokens = Math.min(120000L, this.tokens + delta);
            }
        }
        this.lastCheckTime = now;
        if (this.tokens >= 2000L)
        {
            this.tokens -= 2000L;
            result = true;
        }
        else
        {
            DebugLog.warn(ResourceString.startsWith(1287, ""));
        }
        return result;
    }
}
