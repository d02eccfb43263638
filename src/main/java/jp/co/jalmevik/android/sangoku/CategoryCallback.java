/*
 * Callback that receives a list of report entries together with a list of rule names.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.List;

abstract interface CategoryCallback
{
  public abstract void onCategories(List<Report.ReportEntry> entries, List<String> ruleNames);
}
