package jp.co.jalmevik.android.sangoku;

interface ResultCallback {
	
	public void onResults(JsonPayload[] results);
	public void setLayoutListener(LayoutListener listener);
	public void cancel();
}
