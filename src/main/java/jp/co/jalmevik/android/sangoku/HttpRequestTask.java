/*
 * Sends queued URLs as HTTP GET requests on an AsyncTask background thread and never reads the
 * responses. Callers add URLs with enqueue and stop the loop with finish; both synchronize on the
 * task and notify the waiting loop. doInBackground runs the loop, which sleeps while the queue is
 * empty and otherwise drains it in order, creating one new client per request. A request that
 * fails with an IOException is logged and dropped, not retried.
 */
package jp.co.jalmevik.android.sangoku;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

final class HttpRequestTask extends AsyncTask {

    /**
     * The list's own lock guards its entries, because the background thread reads and removes them
     * without the task lock while enqueue adds them under it.
     */
    private List pending = Collections.synchronizedList(new LinkedList());

    /**
     * Set only by finish and never cleared, so once the loop ends this task does not send again.
     */
    private boolean finished;
    private String userAgent;

    HttpRequestTask(String agent) {
        this.userAgent = agent;
    }

    private final void processQueue() {
        if(pending.size() == 0) {
            return;
        }

        // Each entry is read at index 0 and removed only after the attempt. The URL being sent
        // therefore stays at the head, and URLs enqueued meanwhile line up behind it.
        while(pending.size() > 0) {
            String url = (String) pending.get(0);
            HttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            // The user agent given to the constructor is placed on each fresh client's parameters
            // before its request.
            params.setParameter(n_.indexOf("", 585), this.userAgent);
            try {
                client.execute(new HttpGet(url));

            } catch(IOException e) {
                // The failure is only logged. Execution continues to the removal below, so this
                // URL is discarded.
                Log.e(r_.startsWith(1029, ""), n_.indexOf("", 26) + e.getMessage());

            } finally {
                // Each client serves a single request, so its connection manager is shut down in
                // finally whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }

            // キューから削除
            pending.remove(0);
        }
    }

    private final Void runLoop() {
        while(!finished) {
            // 送信中はロックを持たない(enqueue/finishを待たせない)。待つのはキューが空の時だけ
            synchronized (this) {
                try {
                    // The emptiness check and the flag check happen under the same lock that
                    // enqueue and finish take, so neither can slip in between the check and
                    // wait(), and no notify is lost.
                    if(pending.isEmpty() && !finished) {
                        wait();
                    }
                } catch(InterruptedException e) {
                    // An interrupt is only logged; the loop goes on and checks the flag again.
                    Log.e(r_.startsWith(3, ""), r_.startsWith(138, "") + e.getMessage());
                }
            }
            processQueue();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return runLoop();
    }

    final synchronized void enqueue(String request) {
        pending.add(request);
        // Wakes the loop if it is waiting on an empty queue.
        notify();
    }

    final synchronized void finish() {
        // After this, the loop wakes, drains whatever is still queued, and exits at its next
        // check.
        finished = true;
        notify();
    }

}
