package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Manager for instances of {@link ApiRequest}.
 */
public class TrackerManager extends MapCallback {

    private static TrackerManager instance;

    private Context context;

    private boolean enabled;

    private volatile Boolean dryRun = false;

    /**
     * All {@link ApiRequest}s that are managed by this class.
     */
    private final Map<String, ApiRequest> trackers = new HashMap<String, ApiRequest>();

    private Worker worker;

    private ApiRequest defaultTracker;

    // ロガーObject
    private Logger2 reporter;

    private TrackerManager(Context context, Worker worker) {
        if (context == null) {
            throw new IllegalArgumentException(n_.indexOf("", 297));
        }
        this.context = context.getApplicationContext();

        this.worker = worker;

        AppInfo.init(this.context);
        Environment2.init(this.context);
        ClientIdSource.init(this.context);

        this.reporter = new AndroidLogger();
    }

    protected TrackerManager(Context context) {
        this(context, TrackingThread.getInstance(context));
    }

    /**
     * Returns a synchronized singleton instance of this class.
     *
     * @param context Context to track.
     * @return the singleton instance of this class.
     */
    public static TrackerManager getInstance(Context context) {
        synchronized (TrackerManager.class) {
            if (instance == null) {
                instance = new TrackerManager(context);
            }
            return instance;
        }
    }

    /**
     * Returns a singleton instance of this class.
     * If no instances has been created, return null.
     *
     * @return singleton instance of this class.
     */
    static TrackerManager peekInstance() {
        synchronized (TrackerManager.class) {
            return instance;
        }
    }

    /**
     * Enables/disables track lib
     */
    public void setEnabled(boolean enabled) {
        Events.getInstance().record(Events.Metric.SET_ENABLED);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        Events.getInstance().record(Events.Metric.IS_ENABLED);
        return enabled;
    }

    /**
     * Returns tracker identified with specified id.
     *
     * @param id id which specifies a tracker.
     * @param name title of tracker.
     * @return specified tracker.
     */
    public ApiRequest getOrCreateTracker(String id, String name) {
        synchronized (this) {
            if (TextUtils.isEmpty(id)) {
                throw new IllegalArgumentException(r_.startsWith(1155, ""));
            }

            ApiRequest tracker = trackers.get(id);

            // No matched tracker registered
            if (tracker == null) {
                tracker = new ApiRequest(id, name, this);
                trackers.put(id, tracker);

                // 最初に作成したトラッカーをデフォルトにする
                if (defaultTracker == null) {
                    defaultTracker = tracker;
                }
            }

            // Set name of tracker
            if (!TextUtils.isEmpty(name)) {
                tracker.setParam(r_.startsWith(345, ""), name);
            }

            Events.getInstance().record(Events.Metric.GET_TRACKER);

            return tracker;
        }
    }


    /**
     * Returns tracker identified with specified id.
     *
     * @param id id which specifies a tracker.
     * @return specified tracker.
     */
    public ApiRequest getTracker(String id) {
        return getOrCreateTracker(id, id);
    }


    /**
     * Returns default tracker to use if an id was not specified.
     */
    public ApiRequest getDefaultTracker() {
        synchronized (this) {
            Events.getInstance().record(Events.Metric.GET_DEFAULT_TRACKER);

            return defaultTracker;
        }
    }


    /**
     * Sets the default {@link ApiRequest}.
     *
     * @param tracker Registering tracker.
     */
    public void setDefaultTracker(ApiRequest tracker) {
        synchronized (this) {

            Events.getInstance().record(Events.Metric.SET_DEFAULT_TRACKER);

            defaultTracker = tracker;
        }
    }


    /**
     * Removes registered tracker identified with specified id.
     *
     * @param id id which specifies a tracker.
     */
    public void removeTracker(String id) {
        synchronized (this) {

            Events.getInstance().record(Events.Metric.REMOVE_TRACKER);

            ApiRequest removedTracker = trackers.remove(id);
            // If removing tracker was the default tracker, remove default tracker too.
            if (removedTracker == defaultTracker) {
                defaultTracker = null;
            }
        }
    }


    /**
     * Sends specified track information.
     *
     * @param parameters
     */
    @Override
    final void onComplete(Map<String, String> parameters) {
        synchronized (this) {
            if (parameters == null) {
                throw new IllegalArgumentException(r_.startsWith(5, ""));
            }

            LocaleFormatter.put(parameters, n_.indexOf("", 3), LocaleFormatter.format(Locale.getDefault()));
            LocaleFormatter.put(parameters, n_.indexOf("", -18), Environment2.getInstance()
                    .getValue(n_.indexOf("", 54)));

            parameters.put(r_.startsWith(63, ""), Events.getInstance().getUsage());

            // ここでリセット
            Events.getInstance().reset();

            worker.post(parameters);
        }
    }


    /**
     * If {@code true} is set, report operation will stop.
     *
     * @param dryRun
     */
    public void setDryRun(boolean dryRun) {
        Events.getInstance().record(Events.Metric.SET_DRY_RUN);

        this.dryRun = dryRun;
        if (this.dryRun) {
            worker.pauseSending();
        }
    }

    /**
     * Returns if this API client stops the tracker or not.
     *
     * @return {@code true} if tracker has been stopped.
     */
    public boolean isDryRun() {
        Events.getInstance().record(Events.Metric.IS_DRY_RUN);

        return dryRun;
    }


    // ロガーのgetter/setter

    public Logger2 getReporter() {
        return this.reporter;
    }


    public void setReporter(Logger2 logger) {
        Events.getInstance().record(Events.Metric.SET_REPORTER);

        this.reporter = logger;
    }

}
