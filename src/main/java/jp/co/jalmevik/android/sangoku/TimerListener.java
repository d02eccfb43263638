/*
 * A single callback, onTick, with no arguments and no result.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * UpdateTimerTaskがメインスレッドで呼ぶリスナー
 */
public interface TimerListener {
	void onTick();
}
