package jp.co.jalmevik.android.sangoku;

final class TaskRunnable implements Runnable {
    final ActivityAdManager owner;
	private final int code;
	private final String payload;

    TaskRunnable(ActivityAdManager self, int vo, String event) {
        owner = self;
        code = vo;
        payload = event;
    }

    @Override
    public final void run() {
		owner.self.notifyResult(code, payload);
	}
}
