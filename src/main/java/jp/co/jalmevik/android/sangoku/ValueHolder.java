/*
 * Holds an int for a PostFormTask owner. The value stays 0 until reset sets it to 503, and
 * getValue returns whatever is current.
 */
package jp.co.jalmevik.android.sangoku;

final class ValueHolder {
    int value;
    final PostFormTask owner;

    ValueHolder(PostFormTask host) {
        this.owner = host;
    }

    public final void reset() {
        value = 503;
    }

    public final int getValue() {
        return value;
    }
}
