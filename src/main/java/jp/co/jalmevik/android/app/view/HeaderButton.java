/*
 * A header button. init runs once to find the web view and register the click listener. bind sets
 * the action, target URL, bounds, enabled state and visibility. onClick checks the action against
 * three fixed values first, then chooses how to open the URL by its prefix.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.jalmevik.android.app.appInfo.HeaderButtonInfo;
import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;

/**
 * ヘッダーのボタン(戻る・再読み込み・トップ、またはリンク)
 */
public class HeaderButton extends ImageView implements View.OnClickListener {

	/**
	 * Compared in onClick against three fixed values. Any other value falls through to the URL.
	 */
	private String action;
	/**
	 * Set by resolveUrl from the href or the script.
	 */
	private String url;
	private MainWebView webView;

	public HeaderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onClick(View view) {
		// Back, reload and home are checked in that order. Otherwise a URL with the fixed prefix
		// goes to loadUrl, and any other to loadPage(url, true). Exceptions are logged and the
		// click is dropped.
		try {
			if (this.action.equals(ConfigString.decode("", 25))) {
				this.webView.goBack();
			} else if (this.action.equals(ConfigString.decode("", 235))) {
				this.webView.reload();
			} else if (this.action.equals(Constants.decode(6, ""))) {
				this.webView.loadHomeUrl();
			} else if (this.url.startsWith(ConfigString.decode("", 3))) {
				this.webView.loadUrl(this.url);
			} else {
				this.webView.loadPage(this.url, true);
			}
		} catch (Exception e) {
			Logger.debug(this, ConfigString.decode("", 190) + e.getMessage());
		}
	}

	public void init() {
		// The context must be the Activity that holds the web view.
		this.webView = (MainWebView) ((Activity) getContext())
				.findViewById(R.id.webView);
		setOnClickListener(this);
	}

	public void bind(HeaderButtonInfo button) {
		this.action = button.action;
		resolveUrl(button.href, button.script);
		applyBounds(button.rect);
		setEnabled(button.enabled);
		setVisibility(button.hidden ? View.INVISIBLE : View.VISIBLE);
	}

	public void applyImage(HeaderButtonInfo button) {
		try {
			LayoutMetrics.setImageDrawable(this,
					AssetLoader.loadDrawable(button.normal, false));
		} catch (Exception e) {
			Logger.debug(this, Constants.decode(3363, "") + e.getMessage());
		}
	}

	private final void resolveUrl(String href, String script) {
		// A null or empty href builds the URL from a fixed prefix plus the script. Otherwise the
		// href is appended to the server name.
		if (href == null || href.isEmpty()) {
			this.url = ConfigString.decode("", 245) + script;
		} else {
			this.url = Config.serverName + href;
		}
	}

	private final void applyBounds(Rect r) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		// The rect is applied through LayoutMetrics.applyRect on the existing RelativeLayout
		// params.
		setLayoutParams(LayoutMetrics.applyRect(params, r));
	}
}
