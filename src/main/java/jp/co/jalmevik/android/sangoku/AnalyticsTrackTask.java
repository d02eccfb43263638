/*
 * Defers a single AnalyticsManager.t call: the Activity, event name, label and integer value are
 * fixed at construction and passed unchanged when run is called.
 */
package jp.co.jalmevik.android.sangoku;

import android.app.Activity;

import jp.appAdForce.android.AnalyticsManager;

final class AnalyticsTrackTask
  implements Runnable {

  private final Activity activity;
  private final String eventName;
  private final String eventLabel;
  private final int value;

  AnalyticsTrackTask(final Activity activity, final String eventName,
    final String eventLabel, final int value) {

    this.activity = activity;
    this.eventName = eventName;
    this.eventLabel = eventLabel;
    this.value = value;
  }

  @Override
  public final void run() {
    AnalyticsManager.t(activity, eventName,
      eventLabel, value);
  }
}
