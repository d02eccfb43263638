/*
 * Session lifecycle contract: start and setActive are package-private, while stop, pause and
 * setMode are public, deprecated and still abstract, so subclasses must implement them.
 */
package jp.co.jalmevik.android.sangoku;

public abstract class SessionControl
{
    abstract void start();

    @Deprecated
    public abstract void stop();

    @Deprecated
    public abstract void pause();

    abstract void setActive(boolean active);

    @Deprecated
    public abstract void setMode(int mode);
}
