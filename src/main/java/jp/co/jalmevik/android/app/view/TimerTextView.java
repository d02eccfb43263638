/*
 * Shows a time text that is recomputed every second against a base time picked in bind. bind must
 * run before show, because refresh needs both dateFormat and baseTime.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.CronUtil;
import jp.co.jalmevik.android.sangoku.TimerTextTask;

public class TimerTextView extends UITextView {
	private Timer timer;// カウントダウンの計算用
	private Long baseTime;// カウントダウンの基準となる時間を保持
	private DateFormat dateFormat;// 時刻フォーマット

	@Override
	public void bind(PartsInfo info) {
		dateFormat = new SimpleDateFormat(info.format);
		dateFormat.setTimeZone(TimeZone
				.getTimeZone(ConfigString.decode("", -2)));
		// Parts of the decoded type count against endtime, and all others against starttime.
		if (info.type.equals(Constants.decode(4, ""))) {
			baseTime = info.endtime;
		} else {
			baseTime = info.starttime;
		}
		super.bind(info);
	}

	@Override
	public void show() {
		cancelTimer();
		timer = new Timer();
		final TimerTextTask task = new TimerTextTask(this);
		// java.util.Timer first fires after one second, so refresh runs once here to fill the text
		// at once; cancelTimer above keeps a repeated show from leaving an older timer running.
		refresh();
		timer.schedule(task, 1000, 1000);
		super.show();
	}

	@Override
	public void detach() {
		cancelTimer();
		super.detach();
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTextView(Context context) {
		super(context);
	}

	public void refresh() {
		// abs makes the distance positive whether the base time is ahead or behind: an adjusted
		// time of 100 gives 30 for a baseTime of 130 and for one of 70.
		final Long timeLeft = Math.abs(CronUtil.getAdjustedTime() - baseTime);
		if (timeLeft >= 0)
			setElapsedText(timeLeft);
	}

	public void setElapsedText(Long timeLeft) {
		setText(CronUtil.formatSeconds(timeLeft, dateFormat));
	}

	private final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
