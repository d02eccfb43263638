/*
 * Relays two callbacks, h with a result code and message and o with a single code, onto the UI
 * thread of the activity given at construction, each wrapped in a new runnable that also receives
 * this manager.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AdManager;
import jp.appAdForce.android.LtvManager;

/**
 * {@link LtvManager} that posts its callbacks to the UI thread of an activity.
 */
public class ActivityAdManager extends LtvManager
    implements jp.co.dimage.android.e {

    private Activity activity;

    LtvManager self;

    public ActivityAdManager(Activity activity, AdManager support) {
        super(support);
        this.activity = activity;
        this.self = this;
    }

    public void h(int result, String message) {
        this.activity.runOnUiThread(
            new TaskRunnable(this, result,
                message));
    }

    public void o(int code) {
        this.activity.runOnUiThread(
                new IndexedRunnable(this, code));
    }
}
