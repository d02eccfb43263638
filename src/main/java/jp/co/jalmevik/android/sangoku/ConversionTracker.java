/*
 * Sends a conversion URL built from the parameters: the base URL value plus query parameters taken
 * from a list of maps, passed to the UrlSender that the TrackerProvider returns. An id is recorded
 * after sending, both in a static set shared by all instances and in a SharedPreferences file that
 * survives restarts. Later calls carrying a recorded id skip sending, while calls without an id
 * send every time.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ConversionTracker extends AbstractFunction
{
    private static final String trackerName;
    private static final Set<String> sentIds;
    private static final String urlKey;
    private static final String paramsKey;
    private static final String uniqueIdKey;
    static final String prefsName;

    private final TrackerProvider clientProvider;
    private final Context context;

    public static String getTrackerName()
    {
        return trackerName;
    }

    public ConversionTracker(final Context context)
    {
        // The default provider calls UrlEncodedSender.getInstance each time getClient is called,
        // which is once per sent URL.
        this(context, new TrackerProvider()
        {
            @Override
            public UrlSender getClient()
            {
                return UrlEncodedSender.getInstance(context);
            }
        });
    }

    ConversionTracker(Context context, TrackerProvider clientProvider)
    {
        super(trackerName, urlKey);
        this.clientProvider = clientProvider;
        this.context = context;
    }

    @Override
    public void execute(Map<String, ValueTypes.JsonValue> parameters)
    {
        String id = null;
        if (parameters.get(uniqueIdKey) != null)
        {
            id = ValueConverter.stringOf(parameters.get(uniqueIdKey));
        }
        // An id that was already sent (in memory or in the preferences) is not sent again
        if ((id == null) || (!tryRegister(id)))
        {
            ValueTypes.JsonValue baseUrlValue = parameters.get(urlKey);
            Uri.Builder uriBuilder = Uri.parse(ValueConverter.stringOf(baseUrlValue)).buildUpon();
            ValueTypes.JsonValue paramsValue = parameters.get(paramsKey);
            if (paramsValue != null)
            {
                // The extra parameters must convert to a List whose elements are all Maps; any
                // other shape abandons the whole send with an info log and leaves the id
                // unrecorded. Example: [{a: 1}, {b: x}] appends a=1 and b=x, each value via
                // toString.
                Object params = ValueConverter.toJavaObject(paramsValue);
                if (!(params instanceof List))
                {
                    Log2.logInfo(ConfigString.indexOf("", 1015)
                            + uriBuilder.build().toString());
                    return;
                }
                for (Object param : (List) params)
                {
                    if (!(param instanceof Map))
                    {
                        Log2.logInfo(ResourceString.startsWith(4, "")
                                + uriBuilder.build().toString());
                        return;
                    }
                    for (Object ent : ((Map) param).entrySet())
                    {
                        Map.Entry entry = (Map.Entry) ent;
                        uriBuilder.appendQueryParameter(entry.getKey().toString(), entry
                                .getValue().toString());
                    }
                }
            }
            String url = uriBuilder.build().toString();
            this.clientProvider.getClient().sendUrl(url);
            Log2.logVerbose(ConfigString.indexOf("", -34) + url);
            if (id != null)
            {
                // Locked on the class because sentIds is static and shared across instances.
                synchronized (ConversionTracker.class)
                {
                    sentIds.add(id);
                    PrefsHelper.putString(this.context, prefsName, id,
                            ResourceString.startsWith(209, ""));
                }
            }
        }
    }

    /**
     * Returns true when the id was already sent, copying a hit found only in preferences into
     * memory so later checks skip the file; false means the id is new, and nothing is registered
     * here.
     */
    private final synchronized boolean tryRegister(String id)
    {
        boolean result = true;
        if (!isSent(id))
        {
            if (isStoredInPrefs(id))
            {
                sentIds.add(id);
            }
            else
            {
                result = false;
            }
        }

        return result;
    }

    final boolean isStoredInPrefs(String id)
    {
        // Mode 0 is Context.MODE_PRIVATE; only the key's presence matters, not the stored value.
        SharedPreferences prefs = this.context.getSharedPreferences(prefsName, 0);
        return prefs.contains(id);
    }

    final boolean isSent(String id)
    {
        return sentIds.contains(id);
    }

    static
    {
        trackerName = Constants2.CONVERSION_TRACKER.toString();

        sentIds = new HashSet();

        urlKey = Params.URL.toString();

        paramsKey = Params.ADDITIONAL_PARAMS.toString();

        uniqueIdKey = Params.UNIQUE_ID.toString();

        // The file name includes the tracker name between two fixed strings.
        prefsName = ConfigString.indexOf("", 56)
                + trackerName + ConfigString.indexOf("", 3);
    }

    public static abstract interface TrackerProvider
    {
        public abstract UrlSender getClient();
    }
}
