/*
 * Declares a queue of ExpiringValue lists with enqueue, isFinished and cancel.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.List;

interface TaskQueue {
    void enqueue(List<ExpiringValue> tasks);

    boolean isFinished();

    void cancel();
}
