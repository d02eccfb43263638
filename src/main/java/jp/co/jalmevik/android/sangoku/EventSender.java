/*
 * Contract only: init comes first, then send hands over each hit with its queue time, mode and
 * endpoints, alongside the resume, pause and flush calls.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.List;
import java.util.Map;

/**
 * TrackingThread がヒットを渡す送信側。
 */
interface EventSender {

    void init();

    void send(Map<String, String> params, long queueTime, String mode, List<Endpoint> endpoints);

    void resume();

    void pause();

    void flush();
}
