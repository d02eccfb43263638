/*
 * A logger interface with one method per level from verbose to error, plus logException and a
 * LogLevel threshold; LogLevel runs from VERBOSE, the lowest, to ERROR.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * トラッカーのロガー。レベルより下のログは出さない。
 */
interface Logger2 {

    enum LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR }

    void verbose(String msg);

    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg);

    void logException(Exception e);

    void setLevel(LogLevel level);

    LogLevel getLevel();
}
