/*
 * A LogHandler that discards everything: each trace, debug, info, warn and error overload has an
 * empty body. getLevel reports NONE, and setLevel ignores its argument. Callers can log
 * unconditionally while nothing is recorded.
 */
package jp.co.jalmevik.android.sangoku;

class NoOpLogger implements LogHandler {
    @Override
    public void trace(String msg) {}
    @Override
    public void trace(String msg, Throwable t) {}
    @Override
    public void debug(String msg) {}
    @Override
    public void debug(String msg, Throwable t) {}
    @Override
    public void info(String msg) {}
    @Override
    public void info(String msg, Throwable t) {}
    @Override
    public void warn(String msg) {}
    @Override
    public void warn(String msg, Throwable t) {}
    @Override
    public void error(String msg) {}
    @Override
    public void error(String msg, Throwable t) {}
    /**
     * Always NONE, whatever was last passed to setLevel.
     */
    @Override
    public LogHandler.Level getLevel() { return LogHandler.Level.NONE; }
    @Override
    public void setLevel(LogHandler.Level logLevel) {}
}
