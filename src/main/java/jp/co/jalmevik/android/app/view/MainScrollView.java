/*
 * A ScrollView whose scrolling is switched by a static flag shared by every instance. When the
 * flag is off, it neither intercepts touches from its children nor accepts ACTION_DOWN itself, so
 * gestures stay with the child views. On ACTION_UP while enabled, it builds a URL from the touch y
 * and the current time and passes it to the web view's loadUrl, finding that web view among its
 * descendants the first time it is needed.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.R;

public class MainScrollView extends ScrollView {

    /**
     * Static, so setScrollEnabled on any instance changes every MainScrollView.
     */
    public static boolean scrollEnabled = true;
    private MainWebView webView;

    public MainScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainScrollView(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void applyBounds(Rect rect) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        setLayoutParams(LayoutMetrics.applyRectMargins(params, rect));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean dispatch = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for the down event when disabled means the rest of that gesture
                // is not delivered to this view.
                dispatch = scrollEnabled && super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                if (scrollEnabled) {
                    // Report the touch position and time to the page
                    float y = event.getY();
                    Long time = System.currentTimeMillis();
                    // findViewById searches this view's descendants; the result is kept for later
                    // touches.
                    if (webView == null) {
                        webView = (MainWebView) findViewById(R.id.webView);
                    }
                    // y is relative to this view's top edge and time is in epoch milliseconds.
                    webView.loadUrl(ConfigString.decode("", -36) + y
                            + ConfigString.decode("", 100) + time
                            + Constants.decode(204, ""));
                }
                // The up event always reaches ScrollView so its scroll handling can finish the
                // gesture.
                dispatch = super.onTouchEvent(event);
                break;
            default:
                dispatch = super.onTouchEvent(event);
                break;
        }

        return dispatch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }
}
