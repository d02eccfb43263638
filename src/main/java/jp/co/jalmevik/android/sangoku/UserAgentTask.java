package jp.co.jalmevik.android.sangoku;

final class UserAgentTask implements Runnable {
    final Sdk owner;

    UserAgentTask(final Sdk argInstance) {
        owner = argInstance;
    }

    @Override
    public final void run() {
        owner.userAgent = Sdk.fetchUserAgent(owner.context);
    }
}
