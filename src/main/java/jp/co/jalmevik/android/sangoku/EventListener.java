/*
 * Callbacks for a flow's outcomes: cancel, error, completion, or a result with params, an id, a
 * currency and Endpoint items.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.List;
import java.util.Map;

interface EventListener {
    void onCancel();

    void onResult(Map<String, String> params, long openId, String currency,
            List<Endpoint> aItems);

    void onError();

    void onComplete();
}
