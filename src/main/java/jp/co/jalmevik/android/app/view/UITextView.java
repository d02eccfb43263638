/*
 * Abstract base for text parts described by a PartsInfo. bind stores the info and applies
 * position, anchor, link, text size, gravity, color and shadow in that order, and subclasses
 * change any step by overriding the protected setters. show and detach manage visibility,
 * animations and the click listener. A click routes the link to the activity's MainWebView in the
 * same way as UIImageView.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.sangoku.AnimationManager;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.ViewRegistry;

public abstract class UITextView extends TextView implements View.OnClickListener {
	protected PartsInfo partsInfo;// パーツ情報を保持しておく
	private String url;//リンク先

	public UITextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UITextView(Context context) {
		super(context);
	}

	public String getPartId() {
		return partsInfo.id;
	}

	public void bind(PartsInfo partsInfo) {
		this.partsInfo = partsInfo;
		setLayoutRect(partsInfo.rect);
		setAnchor(partsInfo.anchor);
		setLink(partsInfo.href, partsInfo.script);

		setFont(partsInfo.fontAndroid);
		setAlign(partsInfo.textAlign);

		// A color that parseColor rejects, including null, which the concatenation turns into the
		// text "null", is logged and the view keeps its current color; the shadow step still runs.
		try {
			setColor(partsInfo.color);
		} catch (Exception e) {
			Logger.log(this, Constants.decode(75,
					"") + partsInfo.color);
		}
		setShadow(partsInfo.shadow, partsInfo.shadowColor);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		AnimationManager.getInstance().play(this, partsInfo.animations);
		if (!TextUtils.isEmpty(url)) setOnClickListener(this);
	}

	public void detach() {
		setOnClickListener(null);
		clearAnimation();
		setVisibility(View.GONE);
		ViewGroup vg = (ViewGroup) getParent();
		// detach assumes the view is attached; with no parent, getParent returns null and
		// removeView fails.
		vg.removeView(this);
	}
	// setter
	// 色
	protected void setColor(String color) {
			setTextColor(Color.parseColor("" + color));
	}

	// 文字サイズ
	protected void setFont(String font) {
		if (!(font.isEmpty())) {
			// The first piece goes to ViewRegistry.levelOf as setTextSize's unit and the second is
			// parsed as the size; a short or non-numeric value throws to the caller.
			final String[] fonts = font.split("");
			setTextSize(ViewRegistry.levelOf(fonts[0]), Float.parseFloat(fonts[1]));
		}
	}

	// 影
	protected void setShadow(String shadow, String shadowColor) {
		// A shadow is set only when both values are non-empty. The two pieces give the x and y
		// offsets, and the blur radius is fixed at 2.
		if (!(shadow.isEmpty() || shadowColor.isEmpty())) {
			final String[] shadows = shadow.split("");
			setShadowLayer(
					2.0F, Float.parseFloat(shadows[0]),
					Float.parseFloat(shadows[1]),
					Color.parseColor("" + shadowColor));
		}
	}

	// 水平配置
	protected void setAlign(String align) {
		setGravity(ViewRegistry.rankOf(align));
	}

	// レイアウト
	protected void setLayoutRect(Rect r) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp = LayoutMetrics.applyRect(lp, r);
		this.setLayoutParams(lp);
	}

	// アンカー
	protected void setAnchor(String anchor) {
		if (!(anchor.isEmpty()))
			setLayoutParams(LayoutMetrics.applyAnchor((RelativeLayout.LayoutParams) this.getLayoutParams(), anchor));
	}

	// リンク
	private final void setLink(String href, String script) {
			// Same precedence as in UIImageView: href first, then script, then an empty url that
			// leaves the view unclickable.
			if (!TextUtils.isEmpty(href)) {
				this.url = Config.serverName + href;
			} else if (!TextUtils.isEmpty(script)) {
				this.url = ConfigString.decode("", 6) + script;
			} else {
				this.url = "";
			}
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(url)) {
			try {
				final MainWebView webView = (MainWebView) ((Activity) getContext())
						.findViewById(R.id.webView);
				if (url.startsWith(Constants.decode(1575, ""))) {
					webView.loadUrl(url);
				} else {
					webView.loadPage(url, true);
				}
			} catch (Exception e) {
				Logger.log(this, ConfigString.decode("", 799) + e.getMessage());
			}
		}
	}
}
