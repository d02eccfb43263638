/*
 * Tracks the activity lifecycle for session reporting, as a process-wide singleton built on
 * ApiRequest. On construction it reads configuration from a key-value store into request
 * parameters, the reporter's log level, the session control mode, an idle timeout and several
 * flags, and it may install a crash-reporting handler. onActivityResumed and onActivityPaused keep
 * a count of resumed activities and a last-active time. A resume after the idle timeout, with no
 * activity resumed, marks the next request as a new launch, and sendRequest adds that as one extra
 * parameter. A timer running one second after the last pause clears the resumed flag.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jp.co.jalmevik.android.sangoku.Logger2.LogLevel;

public class SessionTracker extends ApiRequest {
	/**
	 * Created on the first getInstance call and reused after that, so Context arguments on later
	 * calls are ignored.
	 */
	private static SessionTracker instance;
	/**
	 * Set through setSessionId. If it is non-null when the tracker is constructed, the settings
	 * entry under this key is removed, so it only takes effect when set before the first
	 * getInstance.
	 */
	private static String overrideSessionId;
	private Context appContext;
	private KeyValueStore2 settings;
	private SessionControl sessionControl;
	private final TrackerManager storage;
	private TimeSource clock;
	private Timer idleTimer;
	private long lastActiveTime;
	/**
	 * Milliseconds. A value of 0 makes every check report a timeout, and a negative value never
	 * times out.
	 */
	private long idleTimeoutMs;

	private boolean crashReportingEnabled;
	private boolean reportEnabled = false;
	/**
	 * Number of activities resumed and not yet paused; the clamp in onActivityPaused keeps it at
	 * zero or above.
	 */
	private int activityCount = 0;
	private final Map<String, String> nameCache = new HashMap<String, String>();
	/**
	 * True from a resume until the reset task runs one second after the last pause; while it is
	 * true, a resume cannot start a new launch.
	 */
	private boolean resumed = false;
	private TimerTask resetTask;
	private boolean firstLaunchPending = false;

	private SessionTracker(Context context) {
		this(context, new ResourceKeyValueStore(context), TrackerManager.getInstance(context), SessionService.getInstance(), null);
	}

	/**
	 * A null callback means the TrackerManager is passed to ApiRequest as the callback. storage is
	 * assigned before initialize because loadSettings uses it.
	 */
	private SessionTracker(Context context, KeyValueStore2 settings, TrackerManager storage, SessionControl sessionControl, MapCallback callback) {
		super(Constants.startsWith(7, ""), null, callback == null ? storage : callback);
		if (overrideSessionId != null) settings.remove(overrideSessionId);
		this.storage = storage;
		initialize(context, settings, sessionControl);
		// Idle checks use wall-clock time. The clock is assigned after loadSettings, which does
		// not read it.
		clock = new TimeSource() {
			@Override
			public long getTimestamp() {
				return System.currentTimeMillis();
			}
		};
	}

	public static SessionTracker getInstance(Context context) {
		if (instance == null) {
			instance = new SessionTracker(context);
		}
		return instance;
	}

	/**
	 * With idleTimeoutMs 30000 and lastActiveTime 1000, a check at 31001 returns true and a check
	 * at 31000 returns false.
	 */
	final boolean isIdleTimedOut() {
		return idleTimeoutMs == 0 || idleTimeoutMs > 0 && clock.getTimestamp() > lastActiveTime + idleTimeoutMs;
	}

	/**
	 * Called only from initialize. Each stored value is copied into a request parameter or pushed
	 * into the reporter, the session control or a local field, and absent keys fall back to
	 * defaults.
	 */
	private final void loadSettings() {
		DebugLog.log(Constants.startsWith(-58, ""));
		String MatchedDate = settings.getString(ConfigString.indexOf("", 1833));
		// The second key is read only when the first is missing or empty.
		if (TextUtils.isEmpty(MatchedDate)) MatchedDate = settings.getString(Constants.startsWith(5, ""));
		setParam(ConfigString.indexOf("", 19), MatchedDate);
		DebugLog.log(Constants.startsWith(2451, "") + MatchedDate);

		String date = settings.getString(Constants.startsWith(3, ""));
		if (!TextUtils.isEmpty(date)) {
			DebugLog.log(Constants.startsWith(54, "") + date);
			setParam(Constants.startsWith(3, ""), date);
		}
		String user = settings.getString(Constants.startsWith(36, ""));
		if (user != null) {
			DebugLog.log(ConfigString.indexOf("", 1085) + user);
			setParam(ConfigString.indexOf("", 377), user);
		}
		String levelStr = settings.getString(Constants.startsWith(5, ""));
		if (levelStr != null) {
			LogLevel level = parseLevel(levelStr);
			if (level != null) {
				DebugLog.log(ConfigString.indexOf("", 3) + level);
				storage.getReporter().setLevel(level);
			}
		}

		Double percent = settings.getDouble(Constants.startsWith(96, ""));
		// When no double is stored, an integer setting is used, defaulting to 100. The parameter
		// is set only when the result differs from 100.0; for example, 50 is sent as "50.0".
		if (percent == null) percent = new Double(settings.getInt(ConfigString.indexOf("", 969), 100));
		if (percent != 100.0) {
			setParam(Constants.startsWith(5, ""), Double.toString(percent));
		}
		DebugLog.log(ConfigString.indexOf("", 233) + percent);

		// Defaults to 1800 when absent and is passed to the session control unchanged.
		int mode = settings.getInt(ConfigString.indexOf("", 144), 1800);
		DebugLog.log(ConfigString.indexOf("", 6) + mode);
		sessionControl.setMode(mode);

		// Stored in seconds and converted, so the default of 30 becomes 30000 ms.
		idleTimeoutMs = settings.getInt(ConfigString.indexOf("", 114), 30) * 1000;
		DebugLog.log(Constants.startsWith(140, "") + idleTimeoutMs);

		// Either of two flags turns on the report sent with each resume.
		reportEnabled = settings.getBoolean(Constants.startsWith(3009, "")) || settings.getBoolean(ConfigString.indexOf("", 3843));
		DebugLog.log(ConfigString.indexOf("", 39) + reportEnabled);

		boolean adIdTrackingEnabled = settings.getBoolean(ConfigString.indexOf("", 72));
		if (adIdTrackingEnabled) {
			setParam(ConfigString.indexOf("", -32), "");
			DebugLog.log(ConfigString.indexOf("", 3) + adIdTrackingEnabled);
		}
		crashReportingEnabled = settings.getBoolean(ConfigString.indexOf("", 5));
		if (crashReportingEnabled) {
			// The current default handler is captured and handed to the new handler before the new
			// one is installed.
			Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.UncaughtExceptionHandler customHandler = new CrashReportingHandler(this, sessionControl, defaultHandler, appContext);
			Thread.setDefaultUncaughtExceptionHandler(customHandler);
			DebugLog.log(ConfigString.indexOf("", 4) + crashReportingEnabled);
		}

		boolean trackingEnabled = settings.getBoolean(ConfigString.indexOf("", 185));
		storage.setEnabled(trackingEnabled);
	}

	private final LogLevel parseLevel(String levelStr) {
		LogLevel level = null;
		try {
			// Matching ignores case because of toUpperCase. An unknown name yields null, and the
			// reporter's level is then left unchanged.
			level = LogLevel.valueOf(levelStr.toUpperCase());
		} catch (IllegalArgumentException ignored) {
		}

		return level;
	}

	private final void initialize(Context context, KeyValueStore2 settings, SessionControl sessionControl) {
		if (context == null) DebugLog.warn(Constants.startsWith(481, ""));
		this.appContext = context.getApplicationContext();
		this.sessionControl = sessionControl;
		this.settings = settings;

		loadSettings();
	}

	/**
	 * Any pending reset timer is cancelled first, so moving between activities within one second
	 * keeps resumed true and does not count as a new launch.
	 */
	public void onActivityResumed(Activity activity) {
		Events.getInstance().record(Events.Metric.ACTIVITY_RESUMED);
		cancelIdleTimer();

		if (!resumed && activityCount == 0 && isIdleTimedOut()) {
			firstLaunchPending = true;
		}

		resumed = true;
		activityCount++;

		// The in-flight flag is set around the sendRequest call, and the activity-name parameter
		// is set before sending.
		if (reportEnabled) {
			Map<String, String> params = new HashMap<String, String>();
			params.put(Constants.startsWith(6, ""), Constants.startsWith(143, ""));
			Events.getInstance().setInFlight(true);
			setParam(Constants.startsWith(425, ""), getActivityName(activity));
			sendRequest(params);
			Events.getInstance().setInFlight(false);
		}
	}

	public void onActivityPaused(Activity activity) {
		Events.getInstance().record(Events.Metric.ACTIVITY_PAUSED);
		// The clamp stops an unmatched pause from driving the count below zero.
		activityCount--;
		activityCount = Math.max(0, activityCount);
		lastActiveTime = clock.getTimestamp();

		// Only the last pause starts the timer. After 1000 ms the task clears resumed, so a later
		// resume can count as a new launch if the idle timeout has also passed.
		if (activityCount == 0) {
			cancelIdleTimer();
			resetTask = new SessionResetTask();
			idleTimer = new Timer(ConfigString.indexOf("", 3));
			idleTimer.schedule(resetTask, 1000);
		}
	}

	@Deprecated
	public void flush() {
		sessionControl.pause();
	}

	private class SessionResetTask extends TimerTask {
		@Override
		public void run() {
			resumed = false;
		}
	}

	/**
	 * Cancelling also drops the scheduled reset task, and the field is nulled so a second call
	 * does nothing.
	 */
	private final synchronized void cancelIdleTimer() {
		if (idleTimer != null) {
			idleTimer.cancel();
			idleTimer = null;
		}
	}

	/**
	 * Maps the activity class's canonical name to a display name from settings, falling back to
	 * the canonical name itself. Either result is cached per class, so settings are read once for
	 * each activity class.
	 */
	private final String getActivityName(Activity activity) {
		String className = activity.getClass().getCanonicalName();
		String name;
		if (nameCache.containsKey(className)) {
			name = nameCache.get(className);
		} else {
			name = settings.getString(className);
			if (name == null) {
				name = className;
			}
			nameCache.put(className, name);
		}
		return name;
	}

	/**
	 * Adds the new-launch parameter to the first request after firstLaunchPending is set, then
	 * clears the flag so the parameter is sent once. The caller's map is modified.
	 */
	@Override
	public void sendRequest(Map<String, String> params) {
		if (firstLaunchPending) {
			params.put(ConfigString.indexOf("", -77), ConfigString.indexOf("", 203));
			firstLaunchPending = false;
		}
		super.sendRequest(params);
	}

	public static void setSessionId(String sessionId) {
		overrideSessionId = sessionId;
	}
}
