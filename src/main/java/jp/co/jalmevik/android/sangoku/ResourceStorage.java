/*
 * Only a container: its nested Loader is the contract for the local config store, with loading and
 * saving in the background and asset reads that return their result.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * The local store of the config data.
 */
interface ResourceStorage {
    /** Loads and saves the config data in a private file, and reads it from the assets. */
    interface Loader {
        /**
         * Set the callback before startLoad, because the loaded data is handed to it.
         */
        void setCallback(Callback<MessageOuterClass.TimedValue> callback);

        /** Loads the saved data in the background and hands it to the callback. */
        void startLoad();

        /** Saves the data in the background. */
        void save(MessageOuterClass.TimedValue data);

        DetailOuter.Detail loadAsset(String name);

        ReportBatch loadJsonAsset(String name);

        void shutdown();
    }
}
