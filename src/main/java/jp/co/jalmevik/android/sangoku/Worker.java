/*
 * Interface for a sending worker with its own thread and Runnable queue that can pause, resume,
 * post string-map logs and flush.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

interface Worker {
    void resumeSending();

    void pauseSending();

    Thread getThread();

    LinkedBlockingQueue<Runnable> getQueue();

    void post(final Map<String, String> aLog);

    void flush();

}
