/*
 * Touch listener for the host's overlay. It acts only on ACTION_UP: a lift inside the image view's
 * bounds sets ImageLoadTask2.running, and a lift outside clears the flag and hides the current
 * EventManager overlay.
 */
package jp.co.jalmevik.android.sangoku;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class TouchDismissListener implements View.OnTouchListener {
    final ImageLoadTask2 host;

    TouchDismissListener(ImageLoadTask2 host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        new StringBuilder(StringPool.indexOf("", 4)).append((int)(event.getRawX())).append(StringPool.indexOf("", -90)).append(event.getRawY()).append( Constants.startsWith(2419, "") ).append(
                v.getLeft()).append(Constants.startsWith(-2, "")).append(v.getTop()).toString();

        int action = event.getAction();

        if (MotionEvent.ACTION_UP == action) {
            ImageView imageView = this.host.imageTarget.getImageView();
            // These bounds are in the image view's parent coordinates, while getX and getY are
            // relative to the view that got the touch.
            int top = imageView.getTop();
            int bot = imageView.getBottom();
            int left = imageView.getLeft();
            int right = imageView.getRight();

            float x = event.getX();
            float y = event.getY();
            // Edges count as inside: with left 10 and right 110, x = 110 is still a hit.
            if (top <= y && y <= bot && left <= x && x <= right) {
                ImageLoadTask2.running = true;
            } else {
                ImageLoadTask2.running = false;
                EventManager.getInstance().getSession().hide();
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }
}
