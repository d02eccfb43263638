package jp.co.jalmevik.android.sangoku;

// TODO [rules] Entry is the ReportBatch that JsonConverter.parseRecords builds: point
// ResourceStorage.Loader.loadJsonAsset and LocalDataLoader.loadJsonAsset at ReportBatch and drop this file.
final class ResourceOuter {
    private ResourceOuter() {
    }

    interface Entry {
    }
}
