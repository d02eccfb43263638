/*
 * Runnable that fetches the user agent with the owner's context and stores it in the owner's
 * userAgent field.
 */
package jp.co.jalmevik.android.sangoku;

final class UserAgentTask implements Runnable {
    final Sdk owner;

    UserAgentTask(final Sdk owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.userAgent = Sdk.fetchUserAgent(owner.context);
    }
}
