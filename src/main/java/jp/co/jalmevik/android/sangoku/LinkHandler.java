/*
 * Holds one link for the whole process: openLink takes its type and ID from two query parameters
 * and marks it opened, replacing any earlier link. performLink then moves it to performed, and the
 * getters let the page read all three values. Every method locks the single instance.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.net.Uri;

/**
 * ページから開かれたリンクを一つ保持し、その種類・ID・状態をページへ返す。
 */
public class LinkHandler {

	/** リンクなし */
	public static final int STATUS_NONE = 0;
	/** リンクを開いた */
	public static final int STATUS_OPENED = 1;
	/** リンクを実行した */
	public static final int STATUS_PERFORMED = 2;

	private static LinkHandler instance;

	private String linkType;
	private String linkId;
	private int linkStatus = STATUS_NONE;

	private LinkHandler() {
	}

	/**
	 * The context is not used; every caller gets the same instance.
	 */
	public static synchronized LinkHandler getInstance(Context context) {
		if (instance == null) {
			instance = new LinkHandler();
		}
		return instance;
	}

	/**
	 * リンクを開く: 種類とIDをURLのクエリから取る
	 */
	public synchronized void openLink(Uri uri) {
		// A missing parameter yields null, so the type or ID can be null while the status is
		// OPENED.
		linkType = uri.getQueryParameter(Constants.startsWith(39, ""));
		linkId = uri.getQueryParameter(Constants.startsWith(-7, ""));
		linkStatus = STATUS_OPENED;
		Logger.debug(this, Constants.startsWith(12, "") + linkType + Constants.startsWith(3, "") + linkId);
	}

	/**
	 * 開いているリンクを実行済みにする
	 */
	public synchronized void performLink() {
		// Only an opened link advances; with no link, or on a second call, the status stays as it
		// is.
		if (linkStatus == STATUS_OPENED) {
			linkStatus = STATUS_PERFORMED;
		}
	}

	public synchronized String getLinkType() {
		return linkType;
	}

	public synchronized String getLinkId() {
		return linkId;
	}

	public synchronized int getLinkStatus() {
		return linkStatus;
	}
}
