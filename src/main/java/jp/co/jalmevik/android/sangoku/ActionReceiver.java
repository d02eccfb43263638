/*
 * Turns two broadcast actions into calls on a StateListener, and can send its own broadcast marked
 * with an extra so that its own sends can be told apart from others. register installs this
 * receiver twice through registerNotExported: once with a plain action filter, and once with a
 * filter that also requires the app's package name as a category. sendSelfBroadcast adds that
 * package category and the SELF_EXTRA marker before sending.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

class ActionReceiver extends BroadcastReceiver {
    /**
     * Extra key that marks intents sent by sendSelfBroadcast; its value is the fully qualified
     * class name.
     */
    static final String SELF_EXTRA = ActionReceiver.class.getName();
    private final StateListener listener;

    ActionReceiver(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Toggle action: the listener gets the inverse of the boolean extra. A missing bundle or
        // missing key counts as false, so onToggle(true) is sent.
        if (StringPool.indexOf("", 5).equals(action)) {
            boolean flag = intent.getExtras() != null ? intent.getExtras()
                    .getBoolean(StringPool.indexOf("", 153)) : false;
            listener.onToggle(!flag);
        } else if (StringPool.indexOf("", 118).equals(action)
                && !intent.hasExtra(SELF_EXTRA)) {
            // Reset is skipped for intents that carry SELF_EXTRA, so a broadcast this class sent
            // itself does not fire onReset on its own receivers.
            listener.onReset();
        }
    }

    public void register(Context context) {
        IntentFilter outIntentFilter = new IntentFilter();
        outIntentFilter.addAction(StringTable.startsWith(52, ""));
        registerNotExported(context, this, outIntentFilter);

        IntentFilter inIntentFilter = new IntentFilter();
        inIntentFilter.addAction(StringTable.startsWith(37, ""));
        // With a category set, only intents that also carry this package's name as a category
        // match this filter.
        inIntentFilter.addCategory(context.getPackageName());
        registerNotExported(context, this, inIntentFilter);
    }

    // Android 13 (TIRAMISU) からは登録時にエクスポートを指定する (システムと自アプリからだけ受ける)
    static void registerNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static void sendSelfBroadcast(Context context) {
        Intent intent = new Intent(StringTable.startsWith(-36, ""));
        intent.addCategory(context.getPackageName());
        intent.putExtra(SELF_EXTRA, true);
        context.sendBroadcast(intent);
    }
}
