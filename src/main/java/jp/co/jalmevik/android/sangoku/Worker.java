package jp.co.jalmevik.android.sangoku;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

interface Worker {
    void start2();

    void stop2();

    Thread getThread();

    LinkedBlockingQueue<Runnable> getQueue();

    void post(final Map<String, String> aLog);

    void flush();

}
