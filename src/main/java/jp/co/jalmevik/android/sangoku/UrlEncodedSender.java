/*
 * Process-wide sender that passes URL paths to a transport after a rate-limit check. getInstance
 * builds the single instance lazily under a lock, wired to LogThread and a new RateLimiter, while
 * the package constructor accepts other parts. Once putValue has set both ids, sendUrl puts them
 * in front of the URL-encoded path.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class UrlEncodedSender implements UrlSender {

	private static UrlEncodedSender instance;

	private Dispatcher2 transport;
	private SettingsSource rateLimiter;
	private String userId;
	private String sessionId;

	private static final Object lock = new Object();

	private UrlEncodedSender(Context context) {
		this(LogThread.getInstance(context), new RateLimiter());
	}

	UrlEncodedSender(Dispatcher2 sender, SettingsSource rateLimiter) {
		this.transport = sender;
		this.rateLimiter = rateLimiter;
	}

	public static UrlSender getInstance(Context context) {

		synchronized (lock) {
			if (instance == null) {
				instance = new UrlEncodedSender(context);
			}
			return instance;
		}
	}

	@Override
	public void putValue(String userId, String sessionId) {
		this.userId = userId;
		this.sessionId = sessionId;
	}

	@Override
	public boolean sendUrl(String path) {

		// A refused permit drops the path and returns false without touching the transport.
		if (!this.rateLimiter.tryAcquire()) {
			Log2.logDebug(Constants.startsWith(4, ""));
			return false;
		}
		// If either id is still null, the path goes out as given, not encoded.
		if (userId != null && sessionId != null) {
			try {
				path = new StringBuilder().append(userId).append("").append(sessionId)
						.append("").append(URLEncoder.encode(path, ConfigString.indexOf("", 99)))
						.toString();
				Log2.logVerbose(new StringBuilder(ConfigString.indexOf("", 143)).append(path)
						.toString());
			} catch (UnsupportedEncodingException e) {
				Log2.logWarning(ConfigString.indexOf("", 3), e);
				return false;
			}
		}
		transport.sendMessage(path);
		return true;
	}
}
