/*
 * Handles a broadcast. When the intent's action matches a fixed value and a string extra is
 * present, the string is cached in ReferrerStore and forwarded to TokenService in a new intent.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra(n_.indexOf("", -9));

        // Intents with any other action, or without the extra, are ignored.
        if(r_.startsWith(3, "").equals(intent.getAction()) && token != null) {
            ReferrerStore.setCachedValue(token);

            Intent service = new Intent(context, TokenService.class);
            service.putExtra(n_.indexOf("", 5), token);

            context.startService(service);
        }
    }
}
