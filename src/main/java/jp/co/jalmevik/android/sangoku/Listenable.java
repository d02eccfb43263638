/*
 * Interface for objects that accept a set of ReportEntry targets and expose a TrackingHost state.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Set;

import jp.co.jalmevik.android.sangoku.Report.ReportEntry;

interface Listenable {
    void setListeners(final Set<ReportEntry> targetParts);

    TrackingHost getState();

}
