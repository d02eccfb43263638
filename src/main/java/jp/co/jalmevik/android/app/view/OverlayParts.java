/*
 * An image view for overlays. addTo loads its drawable from an asset path, stretches it to fill
 * its bounds, and adds it to a group at the given rectangle.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;

/**
 * オーバーレイ内に配置する画像
 */
public class OverlayParts extends ImageView {

	public OverlayParts(Context context) {
		super(context);
	}

	// 画像を読み込み、矩形の位置に置いてグループに追加する
	public void addTo(ViewGroup group, String imagePath, Rect r) throws Exception {
		LayoutMetrics.setImageDrawable(this, AssetLoader.loadDrawable(imagePath, true));
		// FIT_XY stretches the image to exactly the rectangle's size and ignores its aspect ratio.
		setScaleType(ScaleType.FIT_XY);
		group.addView(this, LayoutMetrics.applyRect((RelativeLayout.LayoutParams) getLayoutParams(), r));
	}
}
