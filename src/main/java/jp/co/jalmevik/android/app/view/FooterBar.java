/*
 * The footer bar. bindViews runs once after inflation, maps fixed keys to the child FooterMenu
 * views and initialises them. bind(footer) then hands each menu its MenuInfo, sets the height and
 * background image, and shows or hides the bar.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map.Entry;

import jp.co.jalmevik.android.app.appInfo.FooterInfo;
import jp.co.jalmevik.android.app.appInfo.MenuInfo;
import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;

/**
 * フッター: 背景画像とメニューボタン(FooterMenu)をFooterInfoから設定する
 */
public class FooterBar extends RelativeLayout {

	private ImageView bgImage;
	/**
	 * Keys are the fixed names used in bindViews, and they must match the keys in
	 * FooterInfo.menuInfo.
	 */
	private HashMap<String, FooterMenu> menus = new HashMap<String, FooterMenu>();

	public FooterBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindViews() {
		this.bgImage = (ImageView) findViewById(R.id.footer_bg);
		this.menus.put(Constants.decode(11, ""), (FooterMenu) findViewById(R.id.footer_mypage));
		this.menus.put(ConfigString.decode("", 62), (FooterMenu) findViewById(R.id.footer_adventure));
		this.menus.put(Constants.decode(907, ""), (FooterMenu) findViewById(R.id.footer_summon));
		this.menus.put(ConfigString.decode("", 4), (FooterMenu) findViewById(R.id.footer_card_merg));
		this.menus.put(Constants.decode(38, ""), (FooterMenu) findViewById(R.id.footer_menu));
		for (FooterMenu menu : this.menus.values()) {
			menu.init();
		}
	}

	// フッターの設定がなければ表示しない
	public void bind(FooterInfo footer) {
		if (footer == null) {
			setVisibility(View.GONE);
			return;
		}
		// Entries without a matching menu are ignored. Menus with no entry keep what they had.
		for (Entry<String, MenuInfo> entry : footer.menuInfo.entrySet()) {
			if (this.menus.containsKey(entry.getKey())) {
				this.menus.get(entry.getKey()).bind(entry.getValue());
			}
		}
		LayoutParams footerParams = (LayoutParams) getLayoutParams();
		// The height is in layout units and is scaled. For example, 100 at scale 1.5 becomes 150
		// pixels.
		footerParams.height = (int) (footer.height * LayoutMetrics.scale);
		setLayoutParams(footerParams);
		// A failed image load is only logged, so the height and visibility are still applied.
		try {
			LayoutMetrics.setImageDrawable(this.bgImage, AssetLoader.loadDrawable(footer.image, false));
		} catch (Exception e) {
			Logger.error(this, ConfigString.decode("", 48) + e.getMessage());
		}
		// A footer with visible false is INVISIBLE and keeps its space, while a null footer above
		// is GONE.
		setVisibility(footer.visible ? View.VISIBLE : View.INVISIBLE);
	}
}
