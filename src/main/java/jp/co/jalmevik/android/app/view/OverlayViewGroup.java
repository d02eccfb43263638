/*
 * Builds an overlay inside a RelativeLayout from a background drawable, image parts and text
 * views, each placed by a Rect through LayoutMetrics.applyRect. setBackgroundPath, addOverlayPart
 * and addText each catch and log their own exceptions, so a bad asset or malformed attribute drops
 * only that piece while the rest still builds. Children are added in call order.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.jalmevik.android.app.appInfo.OverlayImgData;
import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.ViewRegistry;

public class OverlayViewGroup extends RelativeLayout {

	private Context context;

	public OverlayViewGroup(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The cast expects RelativeLayout params, so the group should sit in a RelativeLayout parent;
	 * applyRect's result is written back so the new position takes effect.
	 */
	public void updateLayout(Rect r) {
		LayoutParams lp = (LayoutParams) this.getLayoutParams();
		lp = LayoutMetrics.applyRect(lp, r);
		this.setLayoutParams(lp);
	}

	public void setBackgroundPath(String path) {
		try {
			LayoutMetrics.applyDrawable(this, AssetLoader.loadDrawable(path, true));
		} catch (Exception e) {
			Logger.log(this, Constants.decode(87, "") + e.getMessage());
		}
	}

	public void addOverlayPart(String path, Rect r) {
		try {
			final OverlayParts part = new OverlayParts(context);
			part.addTo(this, path, r);
		} catch (Exception e) {
			Logger.log(this, Constants.decode(-58, "") + e.getMessage());
		}
	}

	public void addText(String text, String font, String align, String color, Rect r) {
		try {
			final TextView tView = new TextView(context);
			// Ids follow the current child count from one: with two children already present, the
			// new view gets id 3.
			tView.setId(this.getChildCount()+1);
			tView.setText(text);
			final String[] fonts = font.split("");
			tView.setTextSize(ViewRegistry.levelOf(fonts[0]), Float.parseFloat(fonts[1]));
			tView.setGravity(ViewRegistry.rankOf(align));
			tView.setTextColor(Color.parseColor("" + color));
			final LayoutParams lp = LayoutMetrics.applyRect(
					(RelativeLayout.LayoutParams) tView.getLayoutParams(), r);
			tView.setLayoutParams(lp);

			addView(tView);
		} catch (Exception e) {
			Logger.log(this, Constants.decode(48, "") + e.getMessage());
		}
	}

	/**
	 * Each icon goes through addOverlayPart on its own, so a failing entry is logged and the loop
	 * continues; a null list is not caught.
	 */
	public void addIcons(ArrayList<OverlayImgData> list) {
		for (OverlayImgData imgData : list) {
			addOverlayPart(imgData.normalIconImg, imgData.iconImgRect);
		}
	}
}
