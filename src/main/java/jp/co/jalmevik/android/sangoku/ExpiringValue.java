/*
 * Holds one string value next to start, duration and expiry timestamps. The timestamps are fixed
 * at construction; only the value can change afterwards.
 */
package jp.co.jalmevik.android.sangoku;

import android.text.TextUtils;

class ExpiringValue
{
	private final long startTime;
	private final long durationMs;
	private final long expireTime;

	private String value;

	final long getStartTime()
	{
		return startTime;
	}

	final long getExpireTime()
	{
		return expireTime;
	}

	ExpiringValue(long startTime, long durationMs, long expireTime)
	{
		this.startTime = startTime;
		this.durationMs = durationMs;
		this.expireTime = expireTime;
	}

	final String getValue()
	{
		return value;
	}

	/**
	 * Null, empty or whitespace-only input is ignored, so the stored value is kept, or stays null
	 * until a non-blank string arrives. Accepted strings are stored untrimmed.
	 */
	final void setValue(String value)
	{
		if (value == null) {
			return;
		}
		if (TextUtils.isEmpty(value.trim())) {
			return;
		}

		this.value = value;
	}
}
