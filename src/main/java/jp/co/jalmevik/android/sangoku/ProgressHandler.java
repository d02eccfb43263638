/*
 * Writes results straight into the WorkerThread's fields. A success clears errorCode, drops the
 * sent ids from pending when there is one, and passes the ids to the owner; a failure only stores
 * the code.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * RequestSenderの結果をWorkerThreadに返す。
 * エラーコードは次の送信の待ち時間(500/503で待つ)を決め、送信済みの行は送信待ちから外して保存先から消させる。
 */
final class ProgressHandler implements IntListener {

    private final WorkerThread thread;

    ProgressHandler(WorkerThread thread, byte marker) {
        this.thread = thread;
    }

    @Override
    public final void onSent(int[] ids) {
        thread.errorCode = 0;
        if (thread.pending != null) {
            thread.pending.pollSentItem(ids);
        }
        thread.owner.onValues(ids);
    }

    @Override
    public final void onError(int code) {
        thread.errorCode = code;
    }
}
