/*
 * Namespace only: the private constructor prevents instances, and Descriptor is the single
 * contract it holds.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * The fields of a message, kept by SmallSortedMap.createFieldSet.
 */
final class FieldSet {
    private FieldSet() {
    }

    /** Describes one field: ordered by field number, and whether it repeats. */
    interface Descriptor<T extends Descriptor<T>> extends Comparable<T> {
        boolean isRepeated();
    }
}
