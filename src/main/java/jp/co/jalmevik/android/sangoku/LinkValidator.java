/*
 * A singleton check that accepts a URI only when it is non-null and its scheme and host match the
 * configured values, ignoring case; path and query are not examined.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.net.Uri;

/**
 * 外から開かれたリンクを受け付けるか判定する。
 * 受け付けるのはプラットフォームのホスト (Config.scheme / Config.platformHost) へのリンクだけ。
 */
public class LinkValidator {

	private static LinkValidator instance;

	private LinkValidator() {
	}

	public static synchronized LinkValidator getInstance(Context context) {
		if (instance == null) {
			instance = new LinkValidator();
		}
		return instance;
	}

	public boolean accept(Uri uri) {
		// equalsIgnoreCase is called on the Config values, so a URI with no scheme or host
		// compares as false instead of throwing.
		return uri != null
				&& Config.scheme.equalsIgnoreCase(uri.getScheme())
				&& Config.platformHost.equalsIgnoreCase(uri.getHost());
	}
}
