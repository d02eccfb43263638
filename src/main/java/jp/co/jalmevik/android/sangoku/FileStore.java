/*
 * Declares storage that opens a stream for a URL, writes a byte array under a file name and can be
 * cleared. Both timeout constants equal 1000 × 20 = 20000.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.IOException;
import java.io.InputStream;

interface FileStore {

	public static final int CONNECT_TIMEOUT = 1000 * 20;
	public static final int READ_TIMEOUT = 1000 * 20;

	public abstract InputStream open(String url) throws IOException;

	public abstract void write(String fileName, byte[] response)
			throws IOException;

	void clear();

}
