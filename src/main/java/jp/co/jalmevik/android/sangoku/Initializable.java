/*
 * Stores a Sink in initialize, then runs onInitialize, which may already emit; emit before
 * initialize fails on the null sink.
 */
package jp.co.jalmevik.android.sangoku;

public abstract class Initializable
{
    private Sink sink;

    public final synchronized void initialize(Sink sink)
    {
        this.sink = sink;
        onInitialize();
    }

    protected abstract void onInitialize();

    protected final void emit(Class type, Object value)
    {
        this.sink.accept(type, value);
    }
}
