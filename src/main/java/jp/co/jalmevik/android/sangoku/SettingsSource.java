/*
 * Declares a tryAcquire check plus two constants, 60 and 2000L.
 */
package jp.co.jalmevik.android.sangoku;

interface SettingsSource {

	public static final int TIMEOUT_SECONDS = 60;

	public static final long TIMEOUT_MILLIS = 2000L;

	boolean tryAcquire();
}
