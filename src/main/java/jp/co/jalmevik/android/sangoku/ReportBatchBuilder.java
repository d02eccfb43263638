/*
 * Collects entries in order and builds each ReportBatch from a copy, so entries added after build
 * do not reach earlier batches and the builder can be reused.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.ArrayList;
import java.util.List;

import jp.co.jalmevik.android.sangoku.Report.ReportEntry;

/**
 * Builds a ReportBatch.
 */
final class ReportBatchBuilder {
    private final List<ReportEntry> entries = new ArrayList<ReportEntry>();

    ReportBatchBuilder addEntry(ReportEntry entry) {
        entries.add(entry);
        return this;
    }

    ReportBatch build() {
        return new ReportBatch(new ArrayList<ReportEntry>(entries));
    }
}
