/*
 * Posts to the ad server in the background and turns the JSON reply into a GameConfig. fetch maps
 * each failure to an ErrorDetail, and doInBackground returns either the GameConfig or that
 * ErrorDetail. onPostExecute tells the two apart by type and calls onResponse or onResultCode on
 * the UI thread. A cancelled task reports CANCELLED through onCancelled instead.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 広告サーバーから広告の一覧(GameConfig)を取得する
 */
public final class ImageLoadTask extends AsyncTask<ImageRequest, Void, Object> {

    /** 取得の結果を受け取る */
    interface Callback {
        void onResultCode(ErrorDetail errorReason);

        void onResponse(GameConfig response);
    }

    private final Callback callback;

    public ImageLoadTask(Context context, Callback callback) {
        this.callback = callback;
    }

    private GameConfig fetch(ImageRequest request) throws ServiceException {
        try {
            URL url = new URL(ServerConfig.getWebUrl() + Constants.startsWith(24, ""));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Waits up to 5 seconds to connect and 10 seconds per read; a timeout raises
            // IOException, reported as LOAD_FAILED.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            Map params = request.buildParams(Constants.startsWith(6, ""));
            // With no request parameters there is nothing to send, so the call fails as NO_DATA
            // before connecting.
            if (params == null) {
                throw new ServiceException(url.toString(), ErrorDetail.NO_DATA);
            }
            // 要求の値はヘッダーに、ImageRequestの内容は本文にする(RequestSenderと同じ)
            for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                conn.setRequestProperty(key, (String) params.get(key));
            }
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            // The body is the request's JSON in UTF-8. Closing the stream ends the body before the
            // response code is read.
            out.write(request.toJsonString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, redirects included, fails with the numeric code as
                // the message.
                throw new ServiceException(String.valueOf(conn.getResponseCode()), ErrorDetail.LOAD_FAILED);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at end of stream.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The request URL becomes the base against which GameConfig resolves relative image
            // and link paths.
            return new GameConfig(url, new JSONObject(body.toString("UTF-8")));
        } catch (IOException e) {
            throw new ServiceException(e, ErrorDetail.LOAD_FAILED);
        } catch (IllegalArgumentException e) {
            throw new ServiceException(e, ErrorDetail.LOAD_FAILED);
        } catch (JSONException e) {
            // A body that is not a JSON object counts as no data, not as a load failure.
            throw new ServiceException(e, ErrorDetail.NO_DATA);
        }
    }

    @Override
    protected final Object doInBackground(ImageRequest... requests) {
        try {
            // Only the first request is used.
            return fetch(requests[0]);
        } catch (ServiceException e) {
            Logger.error(this, e.getMessage());
            return e.getDetail();
        }
    }

    @Override
    protected final void onCancelled() {
        // AsyncTask calls this instead of onPostExecute once the task is cancelled, so the
        // callback receives one result either way.
        callback.onResultCode(ErrorDetail.CANCELLED);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (result instanceof GameConfig) {
            callback.onResponse((GameConfig) result);
        } else {
            callback.onResultCode((ErrorDetail) result);
        }
    }
}
