/*
 * Sets the owning EventManager's lastSentAt once, guarded by its resumed flag. It uses now when
 * eventStore accepts a fresh properties map, a Long read from that map when the map holds a
 * certain key, and otherwise now after logging an error. resumed is set at the end, so later runs
 * do nothing.
 */
package jp.co.jalmevik.android.sangoku;

import android.util.Log;

import java.util.TreeMap;

final class StateLoader
        implements Runnable
{
    final EventManager owner;

    StateLoader(EventManager owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        if (!this.owner.resumed)
        {
            // The map starts empty, so the key check below depends on what isAccepted puts into
            // it.
            TreeMap properties = new TreeMap();
            if (this.owner.eventStore.isAccepted(properties))
            {
                this.owner.lastSentAt = SessionUtils.now();
            }
            else if (properties
                    .containsKey(ResourceString.startsWith(2257, "")))
            {
                long previousTime = this.owner.lastSentAt;
                this.owner.lastSentAt = (Long) properties.get(ConfigString
                        .indexOf("", 4));
                if (previousTime != this.owner.lastSentAt)
                {
                    new StringBuilder(ResourceString.startsWith(85, ""))
                            .append(previousTime)
                            .append(ConfigString.indexOf("", 1599))
                            .append(this.owner.lastSentAt).toString();
                }
            }
            else
            {
                String errorMsg = ResourceString.startsWith(88, "");
                Log.e(ConfigString.indexOf("", 2695),
                        errorMsg);

                this.owner.lastSentAt = SessionUtils.now();
            }
            this.owner.resumed = true;
        }
    }
}
