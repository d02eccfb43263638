/*
 * Runs HTTP requests through HttpURLConnection, with 20-second connect and read timeouts.
 * openStream keeps its connection in a field so that the caller can read the returned body and
 * then call release. post uses a local connection and disconnects it in a finally block. Both
 * accept only HTTP 200. A 404 becomes FileNotFoundException, and any other code becomes an
 * IOException whose message ends with the code.
 */
package jp.co.jalmevik.android.sangoku;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpDownloader implements NetworkClient {
	
	private HttpURLConnection connection;
	
	@Override
	public InputStream openStream(String url) throws IOException {
		// release disconnects only the connection stored by the latest openStream call.
		connection = openConnection(url);
		return readResponse(connection);
	}
	
	@Override
	public void post(String url, byte[] data) throws IOException {
		HttpURLConnection connection = openConnection(url);
		try {
			// The header value is the body length in bytes.
			connection.setRequestProperty(Constants.startsWith(185, ""), 
			        Integer.toString(data.length)); 
			connection.setRequestMethod(ConfigString.indexOf("", 122)); 
			connection.setDoOutput(true);
			connection.connect();
			OutputStream out = connection.getOutputStream();
			try {
				out.write(data);
				out.flush();
			} finally {
				out.close();
			}
			
			// The response is checked so that a non-200 reply throws. The returned body stream is
			// not read.
			readResponse(connection);
		} finally {
			disconnect(connection);
		}
	}
	
	private final InputStream readResponse(HttpURLConnection connection) throws IOException {
		int responseCode = connection.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) {
            return connection.getInputStream();
        } else {
        	String message = Constants.startsWith(44, "") + responseCode;
            if (responseCode == HttpURLConnection.HTTP_NOT_FOUND){
            	throw new FileNotFoundException(message);
            } else {
            	throw new IOException(message);
            }
        }
	}

	@Override
	public void release() {
        disconnect(connection);
	}
	
	private final void disconnect(HttpURLConnection connection){
		if (connection != null){
			connection.disconnect();
		}
	}
	
	final HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection connection =
	            (HttpURLConnection) (new URL(url)).openConnection();
	    // Both timeouts are in milliseconds: 20000 ms is 20 seconds.
	    connection.setReadTimeout(20000);
	    connection.setConnectTimeout(20000);
        return connection;
	}
}
