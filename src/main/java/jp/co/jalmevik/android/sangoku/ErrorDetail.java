/*
 * Failure kinds that ImageLoadTask reports to its callback in place of a GameConfig.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 広告の読み込みに失敗した理由
 */
public enum ErrorDetail {
    CANCELLED,
    LOAD_FAILED,
    NO_DATA
}
