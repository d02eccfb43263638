/*
 * A single mutable static int shared between classes, with no synchronization.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * バナーから見た画面の状態です。MainActivity が設定します。
 * 1: 表示中 (バナー設定を取得してよい), 2: 中断中 (バナーを出さない)
 */
public class AppState2 {
	public static int state;
}
