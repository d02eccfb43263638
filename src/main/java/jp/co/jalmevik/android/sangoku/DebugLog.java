/*
 * Routes log calls to the reporter of the TrackerManager instance, if one exists. Every method
 * looks the reporter up first and does nothing when it is null. fatal writes at error level, and
 * isEnabled is true only when the reporter's level is DEBUG.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * デバッグログ
 *
 */
public class DebugLog {

    /**
     * Cached on the first non-null peekInstance. While it is null, each log call peeks again, so
     * messages logged before the tracker exists are silently dropped.
     */
    private static TrackerManager instance;

    public static void info(final String log) {
        final Logger2 logger = getLogger();
        if (logger != null) {
            logger.info(log);
        }
    }

    public static void error(final Exception e) {
        final Logger2 logger = getLogger();
        if (logger != null) {
            logger.logException(e);
        }
    }

    public static void error(final String log) {
        final Logger2 logger = getLogger();
        if (logger != null) {
            logger.error(log);
        }
    }

    public static void warn(final String log) {
        final Logger2 logger = getLogger();
        if (logger != null) {
            logger.warn(log);
        }
    }

    public static void log(final String log) {
        final Logger2 logger = getLogger();
        if (logger != null) {
            logger.debug(log);
        }
    }

    public static void fatal(final String log) {
        final Logger2 logger = getLogger();
        if (logger != null) {
            logger.error(log);
        }
    }

    /**
     * getLogger is called twice here, once to test for null and once to read the level.
     */
    public static boolean isEnabled() {
        return getLogger() != null
                ? Logger2.LogLevel.DEBUG.equals(getLogger().getLevel())
                : false;
    }

    private static Logger2 getLogger() {
        if (instance == null) {
            instance = TrackerManager.peekInstance();
        }
        return instance != null ? instance.getReporter() : null;
    }
}
