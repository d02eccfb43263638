/*
 * Collects type-to-instance bindings through accept until complete is called; after that accept
 * throws with the type's name. build returns a copy, so later changes never reach a map already
 * handed out.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.HashMap;
import java.util.Map;

/**
 * ServiceLocatorが登録する型と実体の組。complete()の後は登録できない。
 */
final class ServiceBindings implements Sink {

    private final Map<Class, Object> bindings = new HashMap<Class, Object>();
    private boolean completed;

    static ServiceBindings create() {
        return new ServiceBindings();
    }

    @Override
    public final synchronized void accept(Class type, Object value) {
        if (completed) {
            throw new IllegalStateException(type.getName());
        }
        // A second binding for the same type silently replaces the first.
        bindings.put(type, value);
    }

    final synchronized void complete() {
        completed = true;
    }

    final synchronized Map<Class, Object> build() {
        return new HashMap<Class, Object>(bindings);
    }
}
