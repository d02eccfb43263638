/*
 * Filters each call by level and forwards the calls that pass to the matching Logger method.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Log2の既定の出力先: 設定したレベル以上をLoggerへ出す
 */
class DefaultLogger implements LogHandler {
    /**
     * Must not be null, because enabled reads its ordinal on every call.
     */
    private LogHandler.Level level = LogHandler.Level.INFO;

    private boolean enabled(LogHandler.Level l) {
        // The threshold follows the declaration order of LogHandler.Level: a call passes when its
        // level is declared no earlier than the set one.
        return level.ordinal() <= l.ordinal();
    }

    @Override
    public void trace(String msg) { trace(msg, null); }
    @Override
    public void trace(String msg, Throwable t) {
        // Below error, a throwable is only appended through its toString, so no stack trace is
        // passed on.
        if (enabled(LogHandler.Level.TRACE)) Logger.log(this, t == null ? msg : msg + " " + t);
    }
    @Override
    public void debug(String msg) { debug(msg, null); }
    @Override
    public void debug(String msg, Throwable t) {
        if (enabled(LogHandler.Level.DEBUG)) Logger.debug(this, t == null ? msg : msg + " " + t);
    }
    @Override
    public void info(String msg) { info(msg, null); }
    @Override
    public void info(String msg, Throwable t) {
        if (enabled(LogHandler.Level.INFO)) Logger.info(this, t == null ? msg : msg + " " + t);
    }
    @Override
    public void warn(String msg) { warn(msg, null); }
    @Override
    public void warn(String msg, Throwable t) {
        if (enabled(LogHandler.Level.WARN)) Logger.warn(this, t == null ? msg : msg + " " + t);
    }
    @Override
    public void error(String msg) { error(msg, null); }
    @Override
    public void error(String msg, Throwable t) {
        // Only error hands the throwable to Logger separately.
        if (enabled(LogHandler.Level.ERROR)) Logger.error(this, msg, t);
    }
    @Override
    public LogHandler.Level getLevel() { return level; }
    @Override
    public void setLevel(LogHandler.Level logLevel) { level = logLevel; }
}
