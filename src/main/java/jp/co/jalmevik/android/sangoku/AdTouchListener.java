/*
 * Handles touches on an ad image view. A finger release inside the view, while no tap is being
 * handled, reports the scaled tap position through EventManager, pauses for up to one second,
 * opens the request's target with the view's context and hides the session. The static
 * ImageLoadTask2.running flag blocks further taps once it is set, and a release outside the bounds
 * clears it. Every touch event is consumed.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {
    final ImageLoadTask2 view;

    AdTouchListener(ImageLoadTask2 task) {
        this.view = task;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        StringBuilder builder = new StringBuilder(Constants.startsWith(2793, ""));
        String text = builder.append((int) event.getRawX()).append(ConfigString.indexOf("", 455)).append(event.getRawY()).append(Constants.startsWith(67, "")).append(v.getLeft()).append(ConfigString.indexOf("", -35)).append(v.getTop()).toString();
        builder = new StringBuilder(ConfigString.indexOf("", 225));
        text = builder.append(v.getWidth()).append(Constants.startsWith(38, "")).append(v.getHeight()).toString();
        // Only ACTION_UP is acted on; down and move events fall straight through to the return.
        if (!ImageLoadTask2.running && event.getAction() == MotionEvent.ACTION_UP) {
            int width = v.getWidth();
            int height = v.getHeight();
            float x = event.getX();
            float y = event.getY();
            // Only a release inside the view's bounds counts as a tap.
            boolean inside = 0 <= y && y <= height && 0 <= x && x <= width;

            if (inside) {
                // Set before the event is sent so that another release arriving during the wait
                // below is ignored.
                ImageLoadTask2.running = true;
                EventManager manager = EventManager.getInstance();
                int id = this.view.request.getId();
                int tag = this.view.request.getTag();
                int position = this.view.request.getPosition();
                // The tap position is sent scaled to 0..65535 of the view's size.
                manager.sendStatusEvent(id, tag, position, (int) (x * 65535.0F / (float) width), (int) (y * 65535.0F / (float) height));

                try {
                    synchronized (this) {
                        // Waits on this listener's monitor for up to 1000 ms; an interrupt ends
                        // the wait early, is swallowed, and opening still goes ahead.
                        this.wait(1000L);
                    }
                } catch (InterruptedException e) {
                }

                this.view.request.open(v.getContext());
                EventManager.getInstance().getSession().hide();
                // running stays true after opening, so this listener ignores later releases.
                ImageLoadTask2.running = true;
            } else {
                ImageLoadTask2.running = false;
            }
        }

        // Returning true consumes every event, so the view's own click handling never sees them.
        return true;
    }
}
