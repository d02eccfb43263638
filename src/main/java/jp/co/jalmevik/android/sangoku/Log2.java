/*
 * Static facade that forwards each log call to one replaceable LogHandler, which starts as a
 * DefaultLogger. The extra level names map onto the handler's info, error, debug, warn and trace
 * methods: fatal, severe and failure go to error, notice goes to info, and verbose goes to trace.
 */
package jp.co.jalmevik.android.sangoku;

final class Log2 {
    static LogHandler logger = new DefaultLogger();

    /**
     * Passing null installs a NoOpLogger, so the forwarding methods never need a null check.
     */
    public static void setLogger(LogHandler customLogger) {
        if (customLogger == null) {
            logger = new NoOpLogger();
        } else {
            logger = customLogger;
        }
    }

    /**
     * Returns null when logging was disabled with setLogger(null), which lets callers tell that
     * state apart from a real handler.
     */
    public static LogHandler getLogger() {
        if (logger.getClass() == NoOpLogger.class) {
            return null;
        }
        return logger;
    }

    public static void logInfo(String message) {
        logger.info(message);
    }

    public static void logError(String message, Throwable tr) {
        logger.error(message, tr);
    }

    public static void logDebug(String message) {
        logger.debug(message);
    }

    public static void logWarning(String message, Throwable tr) {
        logger.warn(message, tr);
    }

    public static void logTrace(String message) {
        logger.trace(message);
    }

    public static void logFatal(String message, Throwable throwable) {
        logger.error(message, throwable);
    }

    public static void logNotice(String message) {
        logger.info(message);
    }

    public static void logSevere(String message, Throwable throwable) {
        logger.error(message, throwable);
    }

    public static void logVerbose(String message) {
        logger.trace(message);
    }

    public static void logFailure(String message, Throwable throwable) {
        logger.error(message, throwable);
    }

    public static LogHandler.Level getLogConfig() {
        return logger.getLevel();
    }
}
