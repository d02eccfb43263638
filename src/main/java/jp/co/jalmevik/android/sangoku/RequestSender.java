/*
 * Sends queued JSON payloads to the server in batches, backing off after server errors. run
 * registers itself as the owner WorkerThread's pending sender and makes at most five attempts.
 * Each attempt waits a random back-off after a 500 or 503, builds a signed body from the session
 * plus up to ten pending entries, and posts it. It then reports the status, or the codes of the
 * sent entries, to the owner queue's listener. buildRequestBody writes those codes into the
 * owner's shared buffer, which is what onSent receives. A caught exception or a missing body ends
 * the loop, after which onSendFinished is called and the pending slot is cleared.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RequestSender implements Runnable {

    /**
     * Payloads still to send, kept in the order given to the constructor; pollSentItem removes
     * them from the head.
     */
    private final LinkedList<JsonPayload> pending;
    final WorkerThread owner;

    public RequestSender(WorkerThread worker, JsonPayload[] requests) {

        owner = worker;

        pending = new LinkedList<JsonPayload>();

        Collections.addAll(pending, requests);
    }

    /**
     * Returns the session JSON with the first ten of requests added under a configured key, or
     * null when there is no session or the put fails. Every slot of owner.buffer is first set to
     * -1, so afterwards slots 0..n-1 hold the codes of the n batched entries and the rest stay -1.
     * For example, 3 requests and a 10-slot buffer leave slots 3..9 at -1. The buffer needs at
     * least min(requests.length, 10) slots.
     */
    private final String buildRequestBody(JsonPayload[] requests) {

        String json = null;

        for (int j = 0; j < owner.buffer.length; j++) {

            owner.buffer[j] = -1;
        }

        JSONObject session = SessionUtils.getSession();

        if (session == null) {

            String header = ConfigString.indexOf("", 0x14);
            Log.e(ConfigString.indexOf("", 0xd9), header);

        } else {

            JSONArray pendingRequests = new JSONArray();

            // At most 10 entries are sent per request
            for (int i = 0; i < requests.length && i < 10; i++) {

                pendingRequests.put(requests[i].toJson());

                owner.buffer[i] = requests[i].code;
            }

            try {

                session.put(ConfigString.indexOf("", 0x3), pendingRequests);

            } catch (JSONException e) {

                String message = new StringBuilder(ConfigString.indexOf("", 0x6)).append(e.getMessage()).toString();
                Log.e(ConfigString.indexOf("", 0x66), message);

                return null;
            }

            // The body is the text of the whole session object, including the added array.
            json = session.toString();
        }

        return json;
    }

    /**
     * Polls one entry from the head of pending for each id that is not -1 and returns the last one
     * polled. It returns null when every id is -1 or pending was empty at the last poll. For ids
     * {4, -1, 7}, two entries are removed and the second is returned.
     */
    public final JsonPayload pollSentItem(int[] ids) {

        JsonPayload request = null;

        for (int i = 0; i < ids.length; i++) {

            if (-1 != ids[i]) {

                request = pending.poll();
            }
        }

        return request;
    }

    @Override
    public final void run() {

        // Makes this sender visible to the owner while it runs; it is set back to null at the end
        // of run.
        owner.pending = this;

        int sent = 0;

        // At most five attempts per run, and the loop also stops as soon as pending is empty.
        while (sent < 5 && pending.size() > 0) {

            try {

                long delay = 0;

                // Any status other than 500 or 503, including the initial state, resets the
                // owner's back-off time.
                if (owner.errorCode != HttpURLConnection.HTTP_INTERNAL_ERROR && owner.errorCode != HttpURLConnection.HTTP_UNAVAILABLE) {

                    WorkerThread.resetTime(owner);

                } else {

                    // Random back-off after a 500 or 503 response
                    delay = (long) (Math.random() * owner.time);

                    // WorkerThread.doubleTime is applied only while owner.time is below 256, so
                    // the ceiling stops growing once it reaches 256 or more. The delay is drawn
                    // from [0, time) and truncated, e.g. time 8 gives 0 to 7 seconds.
                    if (owner.time < 0x100L) {

                        WorkerThread.doubleTime(owner);
                    }
                }

                // delay is in seconds, and 0 returns at once. An interrupt during the sleep lands
                // in the InterruptedException branch and ends the loop.
                Thread.sleep(delay * 1000L);

                owner.updater = new ImageRequest();

                // Header and body parameters start from a fresh ImageRequest, which is also stored
                // on the owner.
                Map params = owner.updater.buildParams(ConfigString.indexOf("", 0x777));

                String body = buildRequestBody(pending.toArray(new JsonPayload[0]));

                // No session, or it could not take the batch: buildRequestBody has logged it, nothing to send
                if (body == null) {
                    break;
                }

                // The signature of the body string and the body itself are added as two
                // parameters.
                params.put(Constants.startsWith(0x7f, ""), SessionUtils.sign(body));
                params.put(Constants.startsWith(0x4, ""), body);

                HttpConfig config = owner.queue;
                int[] buffer = owner.buffer;

                if (params == null) {

                    String message = ConfigString.indexOf("", 0x5);
                    Log.e(ConfigString.indexOf("", 0x6), message);

                } else {

                    // A required key must be present; otherwise the IllegalArgumentException
                    // thrown here is caught below and ends the loop.
                    if (!params.containsKey(Constants.startsWith(0x3, ""))) {

                        throw new IllegalArgumentException(Constants.startsWith(0xffffffe8, ""));
                    }

                    URL url = new URL(ServerConfig.getBaseUrl() + Constants.startsWith(0x18f, ""));

                    HttpURLConnection connection;

                    // URLs starting with a configured prefix set a system property before the
                    // connection is opened, and that connection is cast to HttpsURLConnection.
                    if (url.toString().startsWith(Constants.startsWith(0x99, ""))) {

                        System.setProperty(ConfigString.indexOf("", 0x5), Constants.startsWith(0x5f, ""));

                        connection = (HttpsURLConnection) url.openConnection();

                    } else {

                        connection = (HttpURLConnection) url.openConnection();
                    }

                    connection.setRequestMethod(ConfigString.indexOf("", 0xc));

                    String json = null;

                    // One entry carries the request body; all others become request headers
                    for (Iterator iterator = params.keySet().iterator(); iterator.hasNext();) {

                        String key = (String) iterator.next();

                        if (key.equals(ConfigString.indexOf("", 0x26))) {

                            json = (String) params.get(key);

                        } else {

                            connection.setRequestProperty(key, (String) params.get(key));
                        }
                    }

                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);

                    connection.connect();

                    OutputStream stream = connection.getOutputStream();

                    try {

                        // Body text that does not parse as JSON is only logged; it is still
                        // written below.
                        JSONObject object = new JSONObject(json);

                        String message = new StringBuilder(Constants.startsWith(0x507, "")).append(object.toString()).toString();

                    } catch (JSONException e) {

                        String message = e.getMessage();
                        Log.e(ConfigString.indexOf("", 0x3f), message);
                    }

                    // The body is encoded in a configured charset before writing, and the stream
                    // is closed before the response code is read.
                    stream.write(json.getBytes(Constants.startsWith(0x5, "")));
                    stream.close();

                    // The HTTP status is kept in the queue's retries field and passed to the
                    // listener on failure.
                    config.retries = connection.getResponseCode();

                    if (config.retries != HttpURLConnection.HTTP_OK) {

                        config.listener.onError(config.retries);

                    } else {

                        ResponseReader reader = new ResponseReader(connection.getHeaderFields());

                        // A 200 whose stream cannot be parsed is reported as error 200. onSent
                        // with the buffered codes is called only when parsing succeeds and the
                        // version check passes; a failed version check reports nothing.
                        if (!reader.parseStream(connection.getInputStream())) {

                            config.listener.onError(config.retries);

                        } else if (reader.isVersionValid()) {

                            config.listener.onSent(buffer);
                        }
                    }
                }

                // A finished round trip counts as one attempt whatever its status, and the loop
                // continues past the break.
                sent++;
                continue;

            } catch (InterruptedException e) {

                String message = new StringBuilder(ConfigString.indexOf("", 0x1b)).append(e.getMessage()).append(Constants.startsWith(0x483, "")).append(e.toString()).toString();

            } catch (IOException e) {

                String message = new StringBuilder(Constants.startsWith(0x333, "")).append(e.getMessage()).append(Constants.startsWith(0x4, "")).append(e.toString()).toString();

            } catch (HttpException e) {

                String message = new StringBuilder(ConfigString.indexOf("", 0x3)).append(e.getMessage()).append(ConfigString.indexOf("", 0x5)).append(e.toString()).toString();

            } catch (IllegalArgumentException e) {

                String message = new StringBuilder(Constants.startsWith(0x5, "")).append(e.getMessage()).append(ConfigString.indexOf("", 0x70)).append(e.toString()).toString();
            }

            // Reached only after a catch block, so any caught exception stops further attempts.
            break;
        }

        // Tells the owner's owner that this batch run is over, before the pending slot is cleared.
        owner.owner.onSendFinished();

        owner.pending = null;
    }
}
