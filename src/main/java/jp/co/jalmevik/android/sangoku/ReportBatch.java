/*
 * A batch of entries made by ReportBatchBuilder, exposed as a list that cannot be changed.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.Collections;
import java.util.List;

import jp.co.jalmevik.android.sangoku.Report.ReportEntry;

/**
 * A list of config entries read at once (JsonConverter.parseRecords).
 */
final class ReportBatch {
    private final List<ReportEntry> entries;

    ReportBatch(List<ReportEntry> entries) {
        // Wraps rather than copies, so the builder passes in a fresh list; add or remove on the
        // returned list throws.
        this.entries = Collections.unmodifiableList(entries);
    }

    static ReportBatchBuilder newBuilder() {
        return new ReportBatchBuilder();
    }

    List<ReportEntry> getEntries() {
        return entries;
    }
}
