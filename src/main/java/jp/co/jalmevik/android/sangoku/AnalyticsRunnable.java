/*
 * Captures an activity, a title, a message, three label strings, a score, a use count and a JSON
 * string at construction. When run, it replays all of them as one call to the analytics library,
 * so the call can be handed to a thread or handler and made later.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsRunnable implements Runnable {
	private final Activity activity;
	private final String title;
	private final String message;
	private final String positiveLabel;
	private final String negativeLabel;
	private final String neutralLabel;
	private final double score;
	private final int usedCount;
	private final String json;

	AnalyticsRunnable(Activity activity, String title, String message,
			String positiveLabel, String negativeLabel, String neutralLabel,
			double score, int usedCount, String json) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.positiveLabel = positiveLabel;
		this.negativeLabel = negativeLabel;
		this.neutralLabel = neutralLabel;
		this.score = score;
		this.usedCount = usedCount;
		this.json = json;
	}

	@Override
	public final void run() {
		// Each captured value is passed through unchanged and nothing is cleared afterwards, so
		// running the same instance twice makes two identical calls.
		AnalyticsManager.e(activity, title, message, positiveLabel,
				negativeLabel, neutralLabel, score, usedCount, json);
	}
}
