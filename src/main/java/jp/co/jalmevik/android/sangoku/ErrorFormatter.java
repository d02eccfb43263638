/*
 * Contract for building a message from a response and a throwable.
 */
package jp.co.jalmevik.android.sangoku;

public interface ErrorFormatter {
    String format(String response, Throwable t);
}
