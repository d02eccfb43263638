/*
 * Returns the user agent string a WebView would report for a context. It first creates a settings
 * object reflectively from two looked-up class names. If any step throws, it builds a temporary
 * WebView, reads that view's settings and destroys it.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

final class UserAgentProvider {

	// Builds a settings object through a hidden constructor; falls back to a
	// real WebView when reflection fails.
	static String getUserAgent(Context context) {
		String userAgent;

		try {
			Class<?> clazz = Class
					.forName(Constants.startsWith(29, ""));
			Class<?> paramType = Class
					.forName(Constants.startsWith(54, ""));
			final Constructor<?> c = clazz.getDeclaredConstructor(
					new Class[] { Context.class, paramType });
			c.setAccessible(true);
			try {
				Object instance = c.newInstance(new Object[] { context,
						null });
				userAgent = ((WebSettings) instance).getUserAgentString();
			} finally {
				// Accessibility is reset in finally even when construction or the cast fails.
				c.setAccessible(false);
			}
		} catch (Exception e) {
			WebView webview = new WebView(context);
			WebSettings settings = webview.getSettings();
			userAgent = settings.getUserAgentString();
			webview.destroy();
		}

		return userAgent;
	}
}
