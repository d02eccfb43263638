/*
 * Each call returns a new HttpDownloader as the NetworkClient.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * Makes the connections that ResourceFetcher uses.
 */
class ClientFactory {
    NetworkClient create() {
        return new HttpDownloader();
    }
}
