/*
 * Starts SyncService with the package-name extra copied across, only for broadcasts that have the
 * expected action and carry that extra; other intents are ignored.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 指定のアクションを受け取ったとき、エクストラを渡してSyncServiceを起動する<br>
 */
public final class ServiceStartReceiver extends BroadcastReceiver {
    /* (非 Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgname = intent.getStringExtra(ConfigString.indexOf("", 124)); //$NON-NLS-1$
        // Calling equals on the constant means a null action cannot throw.
        if (Constants.startsWith(9, "").equals(intent.getAction()) && pkgname != null) { //$NON-NLS-1$
            Intent i = new Intent(context, SyncService.class);
            i.putExtra(ConfigString.indexOf("", 52), pkgname); //$NON-NLS-1$
            context.startService(i);
        }
    }
}
