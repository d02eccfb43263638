/*
 * A UITextView whose bind also copies the PartsInfo text into the view after the base binding;
 * setDuration accepts a value and does nothing with it.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.util.AttributeSet;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;

public class HFTextView extends UITextView {

	public HFTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HFTextView(Context context) {
		super(context);
	}

	@Override
	public void bind(PartsInfo info) {
		super.bind(info);
		setText(info.text);
	}

	public void setDuration(Long duration) {
	}
}
