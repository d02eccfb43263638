/*
 * Turns each hit into a URL-encoded query string, queues it under an id that only rises, and hands
 * the whole queue to the dispatcher on flush. init ties SessionService to the thread, so its timer
 * and its connection changes drive flush, pause and resume. The fields are not synchronized and
 * depend on the single-thread rule in the class comment.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TrackingThread の送信側。ヒットを溜め、flush でディスパッチャ (DebugRequestSender) に渡す。
 * DebugRequestSender はヒットをログに出すだけで、どこにも送らない (集計サーバはこのプログラムの外)。
 * 呼ばれるのは TrackingThread のスレッドだけ。
 */
class SenderImpl implements EventSender {

    private final Context context;
    private final TrackingThread thread;
    private final SenderCallback dispatcher = new DebugRequestSender();
    private final List<Request> pending = new ArrayList<Request>();
    private boolean paused;
    private long lastId;

    SenderImpl(Context context, TrackingThread thread) {
        this.context = context;
        this.thread = thread;
    }

    @Override
    public void init() {
        SessionService.getInstance().initialize(context, thread);
    }

    // mode (the path of the hit) is for a network dispatcher; the one here sends nothing
    @Override
    public void send(Map<String, String> params, long queueTime, String mode, List<Endpoint> endpoints) {
        StringBuilder payload = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            append(payload, param.getKey(), param.getValue());
        }
        for (Endpoint endpoint : endpoints) {
            // An endpoint with no value is left out entirely, so neither its param nor an '='
            // appears.
            if (endpoint.value != null) {
                append(payload, endpoint.param, endpoint.value);
            }
        }
        // Ids start at 1; for params a=1 and b=2 the payload reads a=1&b=2, in the map's iteration
        // order.
        pending.add(new Request(payload.toString(), ++lastId, queueTime));
    }

    private static void append(StringBuilder payload, String key, String value) {
        // The separator goes before every pair but the first, so there is never a leading or
        // trailing '&'.
        if (payload.length() > 0) {
            payload.append('&');
        }
        payload.append(RequestUtils.urlEncode(key)).append('=').append(RequestUtils.urlEncode(value));
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void flush() {
        // Nothing goes out while paused, with an empty queue, or when the dispatcher is not ready;
        // the hits stay queued for a later flush.
        if (paused || pending.isEmpty() || !dispatcher.isReady()) {
            return;
        }
        // submit gets a copy and returns a count, and that many hits are dropped from the front:
        // with 5 pending and 3 taken, the last 2 wait for the next flush.
        int sent = dispatcher.submit(new ArrayList<Request>(pending));
        pending.subList(0, sent).clear();
        dispatcher.onFinished();
    }
}
