/*
 * As a TimerTask, run is invoked on a Timer's thread and hops back to the thread that created the
 * task by posting to its Handler. There it calls handleImmediate or handleDeferred on the callback
 * with the stored key, chosen by the immediate flag.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.Handler;

import java.util.TimerTask;

public class DelayedCallTask
        extends TimerTask
{
    private PartsLayer callback;
    private String key;
    private boolean immediate;
    /**
     * new Handler() binds to the constructing thread's Looper, so the task must be created on a
     * thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    public DelayedCallTask(String key, PartsLayer callback, boolean immediate)
    {
        this.callback = callback;
        this.key = key;
        this.immediate = immediate;
    }

    @Override
    public void run()
    {
        this.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (DelayedCallTask.this.immediate) {
                    DelayedCallTask.this.callback.handleImmediate(DelayedCallTask.this.key);
                } else {
                    DelayedCallTask.this.callback.handleDeferred(DelayedCallTask.this.key);
                }
            }
        });
    }
}
