/*
 * The callbacks a RequestQueue reports to through setCallback.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 送信スレッドからの通知(送信済みの行と、送信の終了)
 */
interface SendListener {

    void onSendFinished();

    void onValues(int[] ids);
}
