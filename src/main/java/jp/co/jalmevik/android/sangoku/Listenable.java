package jp.co.jalmevik.android.sangoku;

import java.util.Set;

interface Listenable {
    void setListeners(final Set<ReportEntry> targetParts);

    TrackingHost getState();

}
