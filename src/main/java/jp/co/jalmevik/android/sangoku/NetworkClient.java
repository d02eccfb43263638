/*
 * An abstraction for fetching or posting data at a URL. Each openStream is paired with a release
 * once the stream has been read, while post sends a byte array and returns nothing.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;

/**
 * A connection to a server: reads a URL (FileNotFoundException when it is not found) or posts to it.
 */
interface NetworkClient {
    InputStream openStream(String url) throws IOException;

    void post(String url, byte[] data) throws IOException;

    /** Closes the connection that openStream left open. */
    void release();
}
