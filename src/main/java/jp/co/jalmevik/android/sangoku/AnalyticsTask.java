/*
 * Captures an activity and nine event values at construction and, when run, passes them unchanged
 * and in the same order to AnalyticsManager.w. Being a Runnable, the call can be deferred or
 * handed to another thread. Every field is final, so the values cannot change between construction
 * and run.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsTask implements Runnable {

	private final Activity activity;

	private final String appKey;
	private final String eventName;
	private final String category;
	private final String action;
	private final String label;
	private final String currency;
	private final double amount;
	private final int quantity;
	private final String param;

	AnalyticsTask(
			final Activity activity,
			final String appKey,
			final String eventName,
			final String category,
			final String action,
			final String label,
			final String currency,
			final double amount,
			final int quantity,
			final String param) {

		this.activity = activity;
		this.appKey = appKey;
		this.eventName = eventName;
		this.category = category;
		this.action = action;
		this.label = label;
		this.currency = currency;
		this.amount = amount;
		this.quantity = quantity;
		this.param = param;
	}

	@Override
	public final void run() {
		// Each call to run repeats the whole call with the same values.
		AnalyticsManager.w(
				activity,
				appKey,
				eventName,
				category,
				action,
				label,
				currency,
				amount,
				quantity,
				param);
	}

}
