package jp.co.jalmevik.android.sangoku;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Background handler thread.
 */
final class WorkerThread extends HandlerThread {

    private final ProgressHandler looperCallback;

    final HttpConfig queue;

    volatile Handler handler;

    int errorCode;

    long time;

    final SendListener owner;

    RequestSender pending = null;

    ImageRequest updater;

    int[] buffer;

    private WorkerThread(SendListener owner, HttpConfig queue) {
        super(Constants.startsWith(23, ""));
        this.owner = owner;
        this.queue = queue;
        this.looperCallback = new ProgressHandler(this, (byte) 0);
        this.queue.listener = this.looperCallback;
        buffer = new int[50];
    }

    WorkerThread(SendListener owner, ThreadedHttpClient client) {
        this(owner, new HttpConfig(client.host));
    }

    /** Resets the time to its start value and returns it. */
    static long resetTime(WorkerThread thread) {
        thread.time = 2L;
        return 2L;
    }

    /** Doubles the time and returns the new value. */
    static long doubleTime(WorkerThread thread) {
        return thread.time *= 2L;
    }

    /**
     * Posts the specified payloads to the handler of this thread.
     * @param items items
     */
    public final void dispatch(JsonPayload[] items) {
        if (this.handler != null) {
            this.handler.post(new RequestSender(this, items));
        }
    }

    @Override
    protected final void onLooperPrepared() {
        handler = new Handler();
    }
}
