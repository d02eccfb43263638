/*
 * A text overlay part filled either from an OverlayTextData through applyData or from a PartsInfo
 * through bind, which reuses the UITextView setup and then sets the text. Font, alignment, color
 * and anchor handling repeat the base class logic, and applyData also loads a background drawable
 * from the data's image path. Hiding the view makes its text transparent. show and detach skip the
 * base class animation and click listener handling.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jp.co.jalmevik.android.app.appInfo.OverlayTextData;
import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.ViewRegistry;

public class OverlayViewText extends UITextView {
	protected OverlayTextData data;//テキストデータ

	public OverlayViewText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OverlayViewText(Context context) {
		super(context);
	}

	public void applyData(OverlayTextData data){
		this.data = data;
		setFont(data.font);
		setAlign(data.txtAlign);
		setText(data.text);
		// Color is applied only for a non-empty value, and a parse failure is logged while the
		// previous color stays; failures from setFont or a null field are not caught and reach the
		// caller.
		if (!(data.normalColor.isEmpty())) {
			try {
				setColor(data.normalColor);
			} catch (Exception e) {
				Logger.log(this,
						ConfigString.decode("", 6) + data.txtColor);
			}
		}
		setImage(data.normalimage);
	}

	@Override
	public void bind(PartsInfo info) {
		super.bind(info);
		setText(info.text);
	}

	@Override
	public void setVisibility(int visibility) {
		Logger.log(this,
				ConfigString.decode("", 57) + visibility);
		// Any non-visible state turns the text transparent before hiding, and nothing here
		// restores the color when the view becomes visible again.
		if (visibility != View.VISIBLE) {
			try {
				setTextColor(Color.TRANSPARENT);
			} catch (Exception e) {
				Logger.log(this, e.getMessage());
			}
		}
		super.setVisibility(visibility);
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void detach() {
		clearAnimation();
		// The parent must be a ViewGroup; on a view with no parent, getParent returns null and the
		// removeView call fails.
		setVisibility(View.GONE);
		ViewGroup vg = (ViewGroup) getParent();
		vg.removeView(this);
	}

	@Override
	public void setLayoutRect(Rect r) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp = LayoutMetrics.applyRect(lp, r);
		this.setLayoutParams(lp);
	}

	@Override
	protected void setColor(String color) {
		setTextColor(Color.parseColor("" + color));
	}

	@Override
	protected void setFont(String font) {
		if (!(font.isEmpty())) {
			final String[] fonts = font.split("");
			setTextSize(ViewRegistry.levelOf(fonts[0]), Float.parseFloat(fonts[1]));
		}
	}

	@Override
	protected void setAlign(String align) {
		setGravity(ViewRegistry.rankOf(align));
	}

	@Override
	protected void setAnchor(String anchor) {
		if (!(anchor.isEmpty()))
			setLayoutParams(LayoutMetrics.applyAnchor((RelativeLayout.LayoutParams) this.getLayoutParams(),
					anchor));
	}

	private final void setImage(String path) {
		try {
			LayoutMetrics.applyDrawable(this, AssetLoader.loadDrawable(path, true));
		} catch (Exception e) {
			Logger.log(this, Constants.decode(89, "") + e.getMessage());
		}
	}
}
