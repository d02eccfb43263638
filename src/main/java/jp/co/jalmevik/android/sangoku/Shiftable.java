/*
 * Interface for shifting or rotating by a bit count, each call returning a Shiftable so calls can
 * chain, with getResult giving the final PartsHolder.
 */
package jp.co.jalmevik.android.sangoku;

interface Shiftable {
    Shiftable shiftRight(final int bitCount);

    Shiftable rotateRight(final int bitCount);

    Shiftable shiftLeft(final int bitCount);

    Shiftable rotateLeft(final int bitCount);

    PartsHolder getResult();

}
