/*
 * Immutable value paired with a presence flag, so a null value can be told apart from an absent
 * one.
 */
package jp.co.jalmevik.android.sangoku;

class Result<T> {

    private final T value;
    private final boolean present;

    Result(T value, boolean present) {
        this.value = value;
        this.present = present;
    }

    public T getValue() {
        return value;
    }

    public boolean isPresent() {
        return present;
    }
    
}
