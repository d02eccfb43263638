/*
 * Holds a text value that starts from a decoded default. Each setText stores the new value and
 * writes it to the trace log after a decoded prefix.
 */
package jp.co.jalmevik.android.sangoku;

class StringSetting {
	
	private String text = StringDecoder.decode("", 1);

	public StringSetting() {
	}

	public void setText(String text) {
		this.text = text;
		Log2.logTrace(StringDecoder.decode("", 6) + text);
	}
	
	public String getText() {
		return text;
	}
}
