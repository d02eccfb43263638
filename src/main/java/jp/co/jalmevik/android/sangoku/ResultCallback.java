package jp.co.jalmevik.android.sangoku;

interface ResultCallback {
	
	public void send(JsonPayload[] results);
	public void setCallback(SendListener listener);
	public void cancel();
}
