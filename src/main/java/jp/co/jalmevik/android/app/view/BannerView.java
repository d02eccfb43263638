/*
 * Inflates the banner layout over the activity's content and keeps its key views in static fields
 * so other code can reach them. Each new BannerView overwrites those fields. initialize then
 * sizes, positions, colours and fills the banner from the SettingsData.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.jalmevik.android.reward.urlimageview.UrlImageView;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.SettingsData;

/**
 * バナーの画面 (R.layout.bannerlayout) です。画面の上に重ね、選ばれたバナーの設定で組み立てます。
 */
public class BannerView {
	/** 背景 (banner_back) */
	public static View bannerLayout;
	/** バナー本体 (adBar) */
	public static ViewGroup bannerContainer;
	/** アニメーションさせるビュー (adBar) */
	public static View contentView;
	/** バナー画像 (adBar_ImageView) */
	public static ImageView bannerImage;
	/** 拡大縮小表示のときのタップ領域 (adBar_clickView) */
	public static View alternateBannerView;
	/** 閉じるボタン (adBar_closeImageView) */
	public static View actionView;
	/** バナー本体の大きさ (ピクセル) */
	public static int width;
	/**
	 * The width is always the base width scaled, and the height comes from the settings. Both are
	 * set only by initialize.
	 */
	public static int height;

	private final SettingsData data;
	private final TextView textView;

	public BannerView(Activity activity, SettingsData data) {
		this.data = data;
		View root = LayoutInflater.from(activity).inflate(R.layout.bannerlayout, null);
		activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bannerLayout = root.findViewById(R.id.banner_back);
		bannerContainer = (ViewGroup) root.findViewById(R.id.adBar);
		contentView = bannerContainer;
		bannerImage = (ImageView) root.findViewById(R.id.adBar_ImageView);
		textView = (TextView) root.findViewById(R.id.adBar_TextView);
		alternateBannerView = root.findViewById(R.id.adBar_clickView);
		actionView = root.findViewById(R.id.adBar_closeImageView);
	}

	/**
	 * 設定 (高さ、位置、色、文言、画像) をバナーに当てます。当てられなければ false。
	 */
	public boolean initialize() {
		try {
			// Both are scaled from layout units. For example, a settings height of 100 at scale
			// 1.5 gives 150 pixels.
			width = (int) (LayoutMetrics.BASE_WIDTH * LayoutMetrics.scale);
			height = (int) (data.getHeight() * LayoutMetrics.scale);
			// A position of 1 puts the banner at the top. Any other value puts it at the bottom,
			// and both are centred horizontally.
			int gravity = (data.getPosition() == 1 ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
			bannerContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height, gravity));

			// 色は "#" + AARRGGBB
			bannerLayout.setBackgroundColor(Color.parseColor(Constants.startsWith(35, "") + data.getBackgroundColor()));
			textView.setTextColor(Color.parseColor(Constants.startsWith(35, "") + data.getTextColor()));
			textView.setText(data.getText());
			((UrlImageView) bannerImage).loadUrl(data.getImageUrl());

			// The container and every child are made visible, whatever state they were left in.
			bannerContainer.setVisibility(View.VISIBLE);
			for (int i = 0; i < bannerContainer.getChildCount(); i++) {
				bannerContainer.getChildAt(i).setVisibility(View.VISIBLE);
			}
			return true;
		} catch (Exception e) {
			Logger.error(this, Constants.startsWith(12, "") + e.getMessage());
			return false;
		}
	}
}
