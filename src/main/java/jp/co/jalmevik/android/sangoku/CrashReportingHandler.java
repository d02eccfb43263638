/*
 * Sits in front of an earlier uncaught-exception handler and passes each exception on to it.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;

/**
 * 捕まらなかった例外をトラッカーに致命的な例外として送り、溜まったヒットを送らせてから元のハンドラに渡す。
 */
class CrashReportingHandler implements Thread.UncaughtExceptionHandler {

    private final SessionTracker tracker;
    private final SessionControl control;
    private final Thread.UncaughtExceptionHandler next;

    CrashReportingHandler(SessionTracker tracker, SessionControl control, Thread.UncaughtExceptionHandler next, Context context) {
        this.tracker = tracker;
        this.control = control;
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The report text is the exception's toString, not its stack trace.
        tracker.sendRequest(RequestParams.forFlag(String.valueOf(ex), true).copy());
        control.pause();
        // Handing off last lets the report and the pause run before the earlier handler, which may
        // end the process. With no earlier handler, the chain ends here.
        if (next != null) {
            next.uncaughtException(thread, ex);
        }
    }
}
