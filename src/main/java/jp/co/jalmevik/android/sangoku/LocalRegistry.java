/*
 * Keeps types and tasks in two hash maps, types keyed by their title and tasks by their id, with
 * lookups, membership tests, removal and a linear scan that collects the ids of tasks belonging to
 * one type.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory registry of types and tasks.
 */
public class LocalRegistry {

    /**
     * Adding a second type with the same title replaces the first.
     */
    Map<String, JsonRecord> types =
        new HashMap<String, JsonRecord>();

    Map<String, ExtraData> tasks =
        new HashMap<String, ExtraData>();

    LocalRegistry() {
    }

    public JsonRecord getType(String key) {
        return this.types.get(key);
    }

    public ExtraData getTask(String key) {
        return this.tasks.get(key);
    }

    public boolean hasTask(String key) {
        return this.tasks.containsKey(key);
    }

    public boolean hasType(String key) {
        return this.types.containsKey(key);
    }

    /**
     * Removing a key that is absent is simply a no-op.
     */
    public void removeTask(String key) {
        if (this.tasks.containsKey(key)) {
            this.tasks.remove(key);
        }
    }

    /**
     * Returns a new list copied from the key set, so callers can change it without touching the
     * map; order follows the HashMap and is not insertion order.
     */
    final List<String> taskKeys() {
        return new ArrayList<String>(this.tasks.keySet());
    }

    /**
     * Scans every task and compares its type name exactly; for example, two tasks of type "a" and
     * one of type "b" give a two-element list for "a" and an empty list for an unknown type.
     */
    final List<String> tasksOfType(String key) {
        List<String> list = new ArrayList<String>();
        for (ExtraData item: this.tasks.values()) {
            if (item.getTypeName().equals(key)) {
                list.add(item.getId());
            }
        }
        return list;
    }

    final void addType(JsonRecord item) {
        this.types.put(item.getTitle(), item);
    }

    final void addTask(ExtraData task) {
        this.tasks.put(task.getId(), task);
    }

    final void removeTaskItem(ExtraData task) {
        this.tasks.remove(task.getId());
    }
}
