/*
 * An image button in the footer, driven by one MenuInfo. init must come first: it looks up the
 * activity's web view and overlay and registers the click listener. bind then works out the target
 * URL, places the view through LayoutMetrics, sets the enabled state and picks the normal or
 * disabled drawable to match. A click either passes the URL straight to loadUrl or shows the
 * overlay and fetches it through MainWebView.loadPage; exceptions on click or image loading are
 * only logged.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.jalmevik.android.app.appInfo.MenuInfo;
import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.Config;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;

public class FooterMenu extends ImageView implements View.OnClickListener {

	private String url;
	private MainWebView webView;
    private OverlayView overlay;

	public FooterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onClick(View view) {
        try {
            // URLs with the decoded prefix go straight to WebView.loadUrl; any other URL is
            // fetched by loadPage behind the overlay.
            if (this.url.startsWith(ConfigString.decode("", 3))) {
                this.webView.loadUrl(this.url);
            } else {
                this.overlay.setOverlayVisible(true);
                // true records the resolved URL in the web view's history.
                this.webView.loadPage(this.url, true);
            }
        } catch (Exception e) {
            Logger.debug(this, ConfigString.decode("", 190) + e.getMessage());
        }
	}

	public void init() {
		findViews();
		setOnClickListener(this);
	}

	public void bind(MenuInfo menu) {
		// With no href the script text is appended to a fixed decoded prefix; otherwise href is
		// taken as relative to Config.serverName.
		resolveUrl(menu.href, menu.script);
		applyBounds(menu.rect);
		applyEnabled(menu.enabled);
		// Must follow applyEnabled, since applyImage chooses the drawable from isEnabled.
		applyImage(menu);
	}

	private final void findViews() {
		// The context is cast to Activity, so the view must be created with an Activity context.
		this.webView = (MainWebView) ((Activity) getContext())
				.findViewById(R.id.webView);
        this.overlay = (OverlayView) ((Activity) getContext())
                .findViewById(R.id.overview);
	}

	private final void resolveUrl(String href, String script) {
		if (href == null || href.isEmpty()) {
			this.url = ConfigString.decode("", 245) + script;
		} else {
			this.url = Config.serverName + href;
		}
	}

	private final void applyBounds(Rect r) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
		setLayoutParams(LayoutMetrics.applyRect(params, r));
	}

	private final void applyEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	private final void applyImage(MenuInfo menu) {
		try {
			if (isEnabled()) {
				LayoutMetrics.setImageDrawable(this,
						AssetLoader.loadDrawable(menu.normal, false));
			} else {
				LayoutMetrics.setImageDrawable(this,
						AssetLoader.loadDrawable(menu.disabled, false));
			}
		} catch (Exception e) {
			Logger.debug(this,
					Constants.decode(3363, "")
							+ e.getMessage());
		}
	}

}
