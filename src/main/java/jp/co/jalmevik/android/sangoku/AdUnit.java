/*
 * One evaluation by Source: it exposes the event evaluation and the macro holder, and finish ends
 * it.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * One evaluation by Source (firing the tags of an event, or resolving a macro), with the
 * debug listeners it reports to.
 */
interface AdUnit {
    EventEvaluation getEventEvaluation();

    PartsHolder getMacroHolder();

    void finish();
}
