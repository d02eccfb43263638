/*
 * Holds a single URL string as one entry of a page history.
 */
package jp.co.jalmevik.android.app.appInfo;

public class PageHistoryElement {

	public String url;

	public PageHistoryElement(String url) {
		this.url = url;
	}
}
