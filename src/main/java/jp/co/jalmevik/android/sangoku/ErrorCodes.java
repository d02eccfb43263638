/*
 * Holds one numeric error code constant for use by other classes.
 */
package jp.co.jalmevik.android.sangoku;

public class ErrorCodes {
    public static final int ERROR_CODE = 10001;
}
