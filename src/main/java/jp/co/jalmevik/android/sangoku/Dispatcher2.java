/*
 * Contract for sending a message by type, or running a Runnable, through an implementation.
 */
package jp.co.jalmevik.android.sangoku;

interface Dispatcher2 {
	public void sendMessage(String type);

	public void execute(Runnable runnable);
}
