/*
 * Subclasses AdManager and moves its work onto the activity's UI thread by queueing Runnables that
 * hold this instance.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AdManager;

public class AdManagerWrapper extends AdManager implements jp.co.dimage.android.e {

    private Activity activity;

    AdManager adManager;

    public AdManagerWrapper(Activity activity) {
        super(activity);
        this.activity = activity;
        // Self-reference that AdRefreshTask uses to make its call.
        adManager = this;
    }

    public void refreshOnUiThread() {
        activity.runOnUiThread(new AdRefreshTask(this));
    }

    public void postMessage(String callerIdStr) {
        activity.runOnUiThread(new DeferredCall(this, callerIdStr));
    }
}
