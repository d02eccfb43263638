/*
 * Runs a timing check on the shared EventManager state: it stamps the current time as the check
 * time, repairs a send time that is unset or later than that check time, records both times as an
 * event map, then sets a 6-second delay and clears the resumed flag.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

final class TimingReporter
    implements Runnable {

    final EventManager owner;

    TimingReporter(EventManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.lastCheckedAt = SessionUtils.now();

        Map<String, String> map = new HashMap<String, String>();
        // A non-positive send time, or one later than now, is logged as an error and replaced by
        // the check time, so the recorded interval is never negative.
        if (this.owner.lastSentAt <= 0L
            || this.owner.lastSentAt > this.owner.lastCheckedAt) {
            StringBuilder builder = new StringBuilder(Constants.startsWith(
                -59, ""));
            builder.append(this.owner.lastSentAt).append(
                ConfigString.indexOf("", 25)).append(
                this.owner.lastCheckedAt);
            Log.e(
                ConfigString.indexOf("",
                    97),
                builder.toString());
            this.owner.lastSentAt = this.owner.lastCheckedAt;
        }
        long lastSentAt = this.owner.lastSentAt;
        long lastCheckedAt = this.owner.lastCheckedAt;
        map.put(ConfigString.indexOf("", 4),
            String.valueOf(lastSentAt));
        map.put(Constants.startsWith(17, ""),
            String.valueOf(lastCheckedAt));

        this.owner.recordEventMap(
            Constants.startsWith(76, ""), map);

        // The delay and the resumed flag are changed only after the event has been recorded.
        this.owner.setDelaySeconds(6);
        this.owner.resumed = false;
    }
}
