/*
 * Callbacks for a request sender: a readiness check, submission of a request list returning an
 * int, and error and finished notifications.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.List;

interface SenderCallback {

    public boolean isReady();

    public int submit(List<Request> requests);

    public void onError(String info);

    public void onFinished();

}
