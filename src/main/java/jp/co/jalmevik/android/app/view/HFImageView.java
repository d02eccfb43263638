/*
 * A UIImageView that adds no behaviour; the two constructors cover XML inflation and creation in
 * code.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.util.AttributeSet;

public class HFImageView extends UIImageView {

	public HFImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HFImageView(Context context) {
		super(context);
	}
}
