/*
 * A lazily created singleton that flushes the worker on a main-thread timer. initialize binds only
 * the first worker, registers a StateReceiver and starts the timer; each tick flushes and then
 * arms itself again, so the period repeats. setActive and setMode both restart the timer, and
 * nothing is scheduled while inactive, without a worker, or with a period of zero or less.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * トラッカーの送信を管理する SessionControl。溜まったヒットを setMode の周期 (秒) ごと、pause / start
 * で今すぐ送らせる。接続が切れている間 (setActive(false)) は送信側を止める。
 */
class SessionService extends SessionControl {

    private static SessionService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Worker worker;
    /**
     * Seconds: 1800 means a flush every 30 minutes until setMode changes it.
     */
    private int period = 1800;
    private boolean active = true;

    private final Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            pause();
            schedule();
        }
    };

    static synchronized SessionService getInstance() {
        if (instance == null) {
            instance = new SessionService();
        }
        return instance;
    }

    synchronized void initialize(Context context, Worker worker) {
        if (this.worker != null) {
            return;
        }
        this.worker = worker;
        new StateReceiver(this).registerActions(context);
        schedule();
    }

    @Override
    synchronized void start() {
        pause();
    }

    @Deprecated
    @Override
    public synchronized void stop() {
        // Only cancels the pending tick; a later setActive or setMode schedules again.
        handler.removeCallbacks(dispatchTask);
    }

    @Deprecated
    @Override
    public synchronized void pause() {
        // While inactive, neither start nor the timer flushes anything.
        if (worker != null && active) {
            worker.flush();
        }
    }

    @Override
    synchronized void setActive(boolean active) {
        this.active = active;
        if (worker != null) {
            if (active) {
                worker.resumeSending();
            } else {
                worker.pauseSending();
            }
        }
        schedule();
    }

    @Deprecated
    @Override
    public synchronized void setMode(int mode) {
        period = mode;
        schedule();
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, so repeated calls never stack timers.
        handler.removeCallbacks(dispatchTask);
        if (worker != null && active && period > 0) {
            // The long literal makes the multiply happen in long, so a large period cannot
            // overflow int.
            handler.postDelayed(dispatchTask, period * 1000L);
        }
    }
}
