/*
 * Links an EventManager to its current overlay: when a response arrives, the overlay is shown only
 * if it is the manager's current session. Errors are only logged.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * 広告の読み込みが終わったらEventManagerのオーバーレイを表示する
 */
final class OverlayListener implements ResponseListener {

    final EventManager owner;

    OverlayListener(EventManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(BaseLayout response) {
        OverlayView2 session = owner.getSession();
        // Compared by reference, so a late response for a replaced session is not shown.
        if (session == response) {
            session.show();
        }
    }

    @Override
    public final void onError(ErrorDetail detail) {
        Logger.error(this, String.valueOf(detail));
    }
}
