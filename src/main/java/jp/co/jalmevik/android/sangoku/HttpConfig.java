/*
 * Holds a target HttpHost, a retry count and an IntListener. The constructor sets up HTTP/1.1
 * parameters with a content charset from r_.startsWith(4, "") and a connect timeout, then keeps
 * only the host.
 */
package jp.co.jalmevik.android.sangoku;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

final class HttpConfig {
    HttpHost     host;
    int          retries;
    IntListener  listener;

    public HttpConfig(HttpHost host) {
        BasicHttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, r_.startsWith(4, ""));
        // The timeout is in milliseconds, so 10000 means 10 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 10000);

        this.host = host;
    }
}
