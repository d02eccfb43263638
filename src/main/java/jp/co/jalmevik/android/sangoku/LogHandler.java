/*
 * An output target for logging, with a method pair per level from trace to error, each with an
 * optional Throwable, plus a threshold that can be read and set. Level is ordered from TRACE up to
 * ERROR, with NONE last.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Log2の出力先
 */
interface LogHandler {
    enum Level {
        TRACE, DEBUG, INFO, WARN, ERROR, NONE
    }

    void trace(String msg);
    void trace(String msg, Throwable t);
    void debug(String msg);
    void debug(String msg, Throwable t);
    void info(String msg);
    void info(String msg, Throwable t);
    void warn(String msg);
    void warn(String msg, Throwable t);
    void error(String msg);
    void error(String msg, Throwable t);
    Level getLevel();
    void setLevel(Level logLevel);
}
