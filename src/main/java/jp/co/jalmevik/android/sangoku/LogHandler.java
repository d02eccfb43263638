package jp.co.jalmevik.android.sangoku;

// TODO [analytics]: placeholder so that Log2 (and DeepLinkActivity, StringSetting through it) compiles.
// The full LogHandler (Level, LogConfig) belongs to [analytics]; Log2's extra names fall back on NoOpLogger's.
interface LogHandler {

    enum Level { NONE }

    interface LogConfig {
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

    default void warning(String msg, Throwable t) { warn(msg, t); }

    default void fatal(String msg, Throwable t) { error(msg, t); }

    default void notice(String msg) { info(msg); }

    default void severe(String msg, Throwable t) { error(msg, t); }

    default void verbose(String msg) { trace(msg); }

    default void failure(String msg, Throwable t) { error(msg, t); }

    default LogConfig getLogConfig() { return null; }
}
