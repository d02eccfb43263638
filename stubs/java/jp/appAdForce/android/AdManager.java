/*
 * Stand-in for the ad-measurement SDK's AdManager (an outside ad service that can't be had here).
 * It sends nothing anywhere: each call is recorded in AnalyticsManager.reported.
 */
package jp.appAdForce.android;

import android.content.Context;

public class AdManager {
    public AdManager(Context context) {
    }

    public void a(String value) { AnalyticsManager.record("AdManager.a", value); }

    public void q() { AnalyticsManager.record("AdManager.q"); }

    public void q(String name, String value) { AnalyticsManager.record("AdManager.q", name, value); }

    public void onMessage(String message) { AnalyticsManager.record("AdManager.onMessage", message); }
}
