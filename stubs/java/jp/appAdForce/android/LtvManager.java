/*
 * Stand-in for the ad-measurement SDK's LtvManager (an outside ad service that can't be had here).
 * It sends nothing anywhere: each call is recorded in AnalyticsManager.reported.
 */
package jp.appAdForce.android;

public class LtvManager {
    public LtvManager(AdManager adManager) {
    }

    public void x(String name, String value) { AnalyticsManager.record("LtvManager.x", name, value); }

    public void h(int value) { AnalyticsManager.record("LtvManager.h", value); }

    public void t(int value, String name) { AnalyticsManager.record("LtvManager.t", value, name); }

    public void u() { AnalyticsManager.record("LtvManager.u"); }

    public void notifyResult(int code, String payload) { AnalyticsManager.record("LtvManager.notifyResult", code, payload); }

    public void select(int position) { AnalyticsManager.record("LtvManager.select", position); }
}
