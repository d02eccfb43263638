/*
 * Runnable that hands a stored code and payload to owner.self.notifyResult on whichever thread
 * runs it.
 */
package jp.co.jalmevik.android.sangoku;

final class TaskRunnable implements Runnable {
    final ActivityAdManager owner;
	private final int code;
	private final String payload;

    TaskRunnable(ActivityAdManager owner, int code, String payload) {
        this.owner = owner;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void run() {
		owner.self.notifyResult(code, payload);
	}
}
