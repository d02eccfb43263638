/*
 * The base for layers that keep part views by ID and time when they appear. Subclasses add and
 * show parts and register their views with putView. scheduleVisibility sets a show and a removal
 * on one Timer per part, and removeParts cancels that timer.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Timer;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;

/**
 * パーツのビューをIDで保持し、表示期間(開始・終了時刻)に合わせて表示・削除するレイヤーの基底
 */
public abstract class PartsLayer {
	protected Context context;
	private final HashMap<String, View> views = new HashMap<String, View>();
	private final HashMap<String, Timer> timers = new HashMap<String, Timer>();

	public PartsLayer(Context context) {
		this.context = context;
	}

	protected abstract void addParts(PartsInfo parts, String container);

	protected abstract void showParts(String id);

	// 予約した表示・削除を取り消す (ビューの削除はサブクラス)
	protected void removeParts(String id) {
		// Cancelling drops any show or removal still pending for the part; an ID with no timer is
		// ignored.
		Timer timer = timers.remove(id);
		if (timer != null) {
			timer.cancel();
		}
	}

	protected View findView(String id) {
		return views.get(id);
	}

	protected void putView(String id, View view) {
		views.put(id, view);
	}

	protected void dropView(String id) {
		views.remove(id);
	}

	// 開始時刻に表示、終了時刻に削除を予約する (時刻は秒)
	protected void scheduleVisibility(PartsInfo parts, PartsLayer listener) {
		Timer timer = new Timer();
		// Times are in seconds, so the remaining delay is multiplied by 1000 for Timer's
		// milliseconds; with visibleSince 100 and now 95 the show runs after 5000 ms, and a time
		// already past gives 0 and runs at once.
		long now = CronUtil.getAdjustedTime();
		// A value of 0 or less means no time is set, so nothing is scheduled for that side.
		if (parts.visibleSince > 0) {
			timer.schedule(new DelayedCallTask(parts.id, listener, true), Math.max(0, parts.visibleSince - now) * 1000);
		}
		if (parts.visibleUntil > 0) {
			timer.schedule(new DelayedCallTask(parts.id, listener, false), Math.max(0, parts.visibleUntil - now) * 1000);
		}
		timers.put(parts.id, timer);
	}

	protected void handleImmediate(String id) {
		showParts(id);
	}

	/**
	 * Goes through removeParts, so a subclass override that also removes the view runs here.
	 */
	protected void handleDeferred(String id) {
		removeParts(id);
	}
}
