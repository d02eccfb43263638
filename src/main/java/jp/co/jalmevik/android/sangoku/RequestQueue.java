/*
 * The contract for sending a batch of JsonPayload results, reporting to a SendListener, and
 * cancelling.
 */
package jp.co.jalmevik.android.sangoku;

interface RequestQueue {
	
	public void send(JsonPayload[] results);
	public void setCallback(SendListener listener);
	public void cancel();
}
