/*
 * Callback pair: onSent receives an array of ints and onError a single int.
 */
package jp.co.jalmevik.android.sangoku;

interface IntListener {
    void onSent(int[] values);
    void onError(int value);
}
