/*
 * A key-value store that merges each pushed map into one shared table, then hands the same map to
 * every registered listener; get reads one key back.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The options that tags write and macros read: values pushed by key. Each push is also handed
 * to the listeners.
 */
class OptionManager implements DataReceiver {
    /**
     * All access goes through blocks synchronized on this map.
     */
    private final Map<Object, Object> values = new HashMap<Object, Object>();
    /**
     * A copy-on-write list lets listeners be added while a push is looping over them, without
     * ConcurrentModificationException.
     */
    private final List<DataReceiver.Listener> listeners = new CopyOnWriteArrayList<DataReceiver.Listener>();

    void addListener(DataReceiver.Listener listener) {
        listeners.add(listener);
    }

    void push(Map<Object, Object> data) {
        synchronized (values) {
            values.putAll(data);
        }
        // Listeners run after the lock is released, so one can call get without waiting on it; a
        // pushed key already present overwrites the stored value.
        for (DataReceiver.Listener listener : listeners) {
            listener.onDataReceived(data);
        }
    }

    Object get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }
}
