/*
 * Broadcast receiver that turns two intent actions into calls on a SessionControl. One action sets
 * the active state from a boolean extra, and the other starts the session unless the intent
 * carries this class's marker extra. registerActions registers two non-exported filters; the
 * second is limited to the app's own package category. sendSelfBroadcast sends an intent with the
 * package category and the marker extra, which the start branch ignores.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class StateReceiver extends BroadcastReceiver {

    private final SessionControl callback;

    StateReceiver(SessionControl sessionControl) {
        callback = sessionControl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Constants.startsWith(1425, "").equals(action)) {
            Boolean active;
            // Missing extras count as false. The value is inverted: an extra of true calls
            // setActive(false), and no extras calls setActive(true).
            if (intent.getExtras() != null) {
                active = intent.getExtras().getBoolean(Constants.startsWith(6, ""));
            } else {
                active = false;
            }
            callback.setActive(!active);
        } else if (Constants.startsWith(3, "").equals(action)) {
            // Intents from sendSelfBroadcast carry this marker, so they do not trigger start().
            if (!intent.hasExtra(SELF_MARKER_EXTRA)) {
                callback.start();
            }
        }
    }

    public void registerActions(final Context context) {
        final IntentFilter activityIn = new IntentFilter();
        activityIn.addAction(Constants.startsWith(1887, ""));
        ActionReceiver.registerNotExported(context, this, activityIn);

        final IntentFilter appIn = new IntentFilter();
        appIn.addAction(StringPool.indexOf("", 144));
        appIn.addCategory(context.getPackageName());
        ActionReceiver.registerNotExported(context, this, appIn);
    }

    /**
     * The class name serves as the extra key that marks this receiver's own broadcasts.
     */
    static final String SELF_MARKER_EXTRA = StateReceiver.class.getName();

    public static void sendSelfBroadcast(final Context context) {
        final Intent out = new Intent(StringPool.indexOf("", -33));
        out.addCategory(context.getPackageName());
        out.putExtra(SELF_MARKER_EXTRA, true);
        context.sendBroadcast(out);
    }
}
