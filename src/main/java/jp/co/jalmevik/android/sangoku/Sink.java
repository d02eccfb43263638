/*
 * A single callback that takes a type and its instance as a pair.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Initializableが型と実体の組を渡す先
 */
public interface Sink {
    void accept(Class type, Object value);
}
