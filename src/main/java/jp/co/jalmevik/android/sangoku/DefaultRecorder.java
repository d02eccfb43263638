/*
 * Keeps hits in memory as ExpiringValue entries and sends them synchronously on the thread that
 * calls clear. record adds a hit, and clear drains the list through the inner HitSender. flush
 * cancels the sender for good, and after that nothing more is sent. All three lock the recorder,
 * so record waits while a send is in progress.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stores the hits (URLs) and sends them over HTTP when dispatched (clear). It tells its
 * PauseCallback whether hits are left (not paused) or none (paused).
 */
class DefaultRecorder implements Recorder {
    private final PauseCallback callback;
    private final Context context;
    /**
     * Shared with HitSender, which removes entries through its iterator while clear holds the
     * lock.
     */
    private final List<ExpiringValue> hits = new ArrayList<ExpiringValue>();
    private final TaskQueue sender = new HitSender();

    DefaultRecorder(PauseCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public TaskQueue current() {
        return sender;
    }

    @Override
    public synchronized void record(long time, String url) {
        ExpiringValue hit = new ExpiringValue(time, 0, 0);
        hit.setValue(url);
        hits.add(hit);
        // Only the first hit added to an empty list reports not paused.
        if (hits.size() == 1) {
            callback.onPauseChanged(false);
        }
    }

    /** Ends sending: closes the sender. */
    @Override
    public synchronized void flush() {
        sender.cancel();
    }

    /** Sends the stored hits. */
    @Override
    public synchronized void clear() {
        // Skips sending when the sender is cancelled or offline, but still reports whether hits
        // remain.
        if (!sender.isFinished()) {
            sender.enqueue(hits);
        }
        callback.onPauseChanged(hits.isEmpty());
    }

    /**
     * Sends hits by GET, in order, and takes each one that the server answered out of the list.
     * It stops at the first that can't reach the server. It can't send when closed or offline.
     */
    private final class HitSender implements TaskQueue {
        private volatile boolean cancelled;

        @Override
        public void enqueue(List<ExpiringValue> tasks) {
            // The cancel check runs before each hit, so a cancel stops the loop at the next hit.
            for (Iterator<ExpiringValue> i = tasks.iterator(); i.hasNext() && !cancelled; ) {
                String url = i.next().getValue();
                if (url != null) {
                    NetworkClient client = new ClientFactory().create();
                    try {
                        client.openStream(url).close();
                    } catch (FileNotFoundException e) {
                        Log2.logInfo(Constants.startsWith(44, "") + url);
                    } catch (IOException e) {
                        Log2.logWarning(Constants.startsWith(57, "") + url, e);
                        // Returning keeps this hit and all later ones. With hits a, b and c where
                        // b fails, only a is removed, and the callback is told not paused.
                        return;
                    } finally {
                        client.release();
                    }
                }
                i.remove();
            }
        }

        @Override
        public boolean isFinished() {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            // A missing ConnectivityManager counts as offline.
            return cancelled || network == null || !network.isConnected();
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
