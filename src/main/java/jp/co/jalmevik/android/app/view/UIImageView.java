/*
 * An image part bound to a PartsInfo. bind positions it, records an optional link and loads its
 * drawable. show makes it visible, plays its animations and enables clicks only when a link
 * exists; detach reverses this and removes the view from its parent. A click sends the link to the
 * activity's MainWebView. bind has to come before show and getPartId, since both read partsInfo.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.sangoku.AnimationManager;
import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;

public class UIImageView extends ImageView implements View.OnClickListener{
	private String url;
	protected PartsInfo partsInfo;// パーツ情報を保持しておく

	public UIImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UIImageView(Context context) {
		super(context);
	}

	public String getPartId() {
		return partsInfo.id;
	}

	public void bind(PartsInfo partsInfo) {
		this.partsInfo = partsInfo;
		setLayoutRect(partsInfo.rect);
		// The anchor is applied after the rect, so it edits the params that applyRect has just
		// set.
		setAnchor(partsInfo.anchor);
		setLink(partsInfo.href, partsInfo.script);

		setImagePath(partsInfo.path);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		AnimationManager.getInstance().play(this, partsInfo.animations);
		if (!TextUtils.isEmpty(url))
			setOnClickListener(this);
	}

	public void detach() {
		setOnClickListener(null);
		clearAnimation();
		setVisibility(View.GONE);
		ViewGroup vg = (ViewGroup) getParent();
		vg.removeView(this);
	}

	// レイアウト
	private final void setLayoutRect(Rect r) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		lp = LayoutMetrics.applyRect(lp, r);
		this.setLayoutParams(lp);
	}

	// アンカー
	private final void setAnchor(String anchor) {
		if (!anchor.isEmpty()) {
			setLayoutParams(LayoutMetrics.applyAnchor((RelativeLayout.LayoutParams) this.getLayoutParams(), anchor));
		}
	}

	// リンク
	private final void setLink(String href, String script) {
		if (!TextUtils.isEmpty(href)) {
			// href takes precedence over script. An href is prefixed with Config.serverName and a
			// script with a decoded prefix; with neither, url is empty and show attaches no
			// listener.
			this.url = Config.serverName + href;
		} else if (!TextUtils.isEmpty(script)) {
			this.url = Constants.decode(-11, "") + script;
		} else {
			this.url = "";
		}
	}

	//画像
	public void setImagePath(String path) {
		try {
			LayoutMetrics.applyDrawable(this, AssetLoader.loadDrawable(path, true));
		} catch (Exception e) {
			Logger.log(this, Constants.decode(4, "") + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		if (!TextUtils.isEmpty(url)) {
			try {
				// The context must be the Activity that holds R.id.webView; a wrong context or a
				// missing view throws, and the exception is logged.
				final MainWebView webView = (MainWebView) ((Activity) getContext())
						.findViewById(R.id.webView);
				// Urls with the decoded prefix go straight to loadUrl; all others go through
				// loadPage.
				if (url.startsWith(ConfigString.decode("", 495))) {
					webView.loadUrl(url);
				} else {
					webView.loadPage(url, true);
				}
			} catch (Exception e) {
				Logger.log(this, Constants.decode(112, "") + e.getMessage());
			}
		}
	}
}
