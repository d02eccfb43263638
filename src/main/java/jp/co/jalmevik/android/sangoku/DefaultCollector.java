/*
 * Listenable whose getState builds a new DefaultComponentFactory on every call and whose
 * setListeners ignores its argument.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Set;

class DefaultCollector
  implements Listenable
{
  @Override
  public TrackingHost getState()
  {
    return new DefaultComponentFactory();
  }
  
  @Override
  public void setListeners(Set<Report.ReportEntry> targetParts) {}
}
