/*
 * Interface for objects that report a timestamp as a long.
 */
package jp.co.jalmevik.android.sangoku;

interface Timestamped {
    long getTimestamp();

}
