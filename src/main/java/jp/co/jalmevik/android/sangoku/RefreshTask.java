package jp.co.jalmevik.android.sangoku;

final class RefreshTask implements Runnable {
    final EventManager owner;

    RefreshTask(final EventManager cfg) {
        owner = cfg;
    }

    @Override
    public final void run() {
        if (!owner.started) {
            owner.initStorage(owner.appContext);
            String str = owner.readSessionToken();
            owner.start(owner.appContext, str);
        }
    }
}
