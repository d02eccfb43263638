package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

// TODO [parts]: the overlay's content (R.layout.overviewlayout); this placeholder only shows and hides itself
public class OverlayView extends RelativeLayout {

	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOverlayVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
