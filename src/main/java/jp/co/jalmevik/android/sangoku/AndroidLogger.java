/*
 * Writes log messages to android.util.Log, dropping any call whose own level's ordinal is below
 * the configured level's ordinal, so the declaration order of the Logger2.LogLevel constants
 * decides what gets through. Text messages are prefixed with the current thread by withThreadName,
 * and tags come from string lookups.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.Log;

class AndroidLogger
        implements Logger2
{
    /**
     * Starts at INFO, so a call is written when its level's ordinal is at least INFO's, until
     * setLevel changes it.
     */
    private Logger2.LogLevel level = Logger2.LogLevel.INFO;

    @Override
    public void verbose(String msg)
    {
        if (this.level.ordinal() <= Logger2.LogLevel.VERBOSE.ordinal()) {
            Log.v(ResourceString.startsWith(5, ""), withThreadName(msg));
        }
    }

    @Override
    public void debug(String msg)
    {
        if (this.level.ordinal() <= Logger2.LogLevel.DEBUG.ordinal()) {
            Log.d(ResourceString.startsWith(5, ""), withThreadName(msg));
        }
    }

    @Override
    public void info(String msg)
    {
        if (this.level.ordinal() <= Logger2.LogLevel.INFO.ordinal()) {
            Log.i(ResourceString.startsWith(40, ""), withThreadName(msg));
        }
    }

    @Override
    public void warn(String msg)
    {
        if (this.level.ordinal() <= Logger2.LogLevel.WARNING.ordinal()) {
            Log.w(ConfigString.indexOf("", 3135), withThreadName(msg));
        }
    }

    @Override
    public void error(String msg)
    {
        if (this.level.ordinal() <= Logger2.LogLevel.ERROR.ordinal()) {
            Log.e(ConfigString.indexOf("", 3), withThreadName(msg));
        }
    }

    @Override
    public void logException(Exception e)
    {
        if (this.level.ordinal() <= Logger2.LogLevel.ERROR.ordinal()) {
            // No message text is supplied; the exception passed as the third argument makes Log
            // append its stack trace.
            Log.e(ConfigString.indexOf("", 99), null, e);
        }
    }

    @Override
    public void setLevel(Logger2.LogLevel level)
    {
        this.level = level;
    }

    @Override
    public Logger2.LogLevel getLevel()
    {
        return this.level;
    }

    private final String withThreadName(String s)
    {
        return Thread.currentThread().toString() + ConfigString.indexOf("", -40) + s;
    }
}
