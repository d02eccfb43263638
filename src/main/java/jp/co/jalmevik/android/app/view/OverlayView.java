/*
 * Builds an overlay from JSON and shows it over the page. bind(String) parses the overlay settings
 * and its list sub-object. The second bind then replaces the popup group with a new one: it sets
 * the optional smoke background, adds text parts to the popup and hands other parts to
 * PartsRegistry. Finally it stacks the list rows vertically inside the popup and makes the overlay
 * visible.
 */
package jp.co.jalmevik.android.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jp.co.jalmevik.android.app.appInfo.OverlayInfo;
import jp.co.jalmevik.android.app.appInfo.OverlayListContentsInfo;
import jp.co.jalmevik.android.app.appInfo.OverlayListInfo;
import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.JsonReader;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.PartsRegistry;

import org.json.JSONObject;

/**
 * ページの上に重ねるオーバーレイ (パーツのコンテナ、床スモークとポップアップ)
 */
public class OverlayView extends RelativeLayout {
	/**
	 * Popup group built by the latest bind; it is removed and rebuilt on every bind.
	 */
	private OverlayViewGroup popup;

	public OverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOverlayVisible(boolean visible) {
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	// オーバーレイ設定(JSON)の内容を配置して表示する
	public void bind(String data) {
		JSONObject overlayObj = null;
		try {
			// If the data is not valid JSON, the error is logged and overlayObj stays null, but
			// both parses still run on it.
			overlayObj = JsonReader.getObject(new JSONObject(data), Constants.indexOf("", -5));
		} catch (Exception e) {
			Logger.error(this, Constants.indexOf("", 61) + e.getMessage());
		}
		bind(OverlayInfo.parse(data), OverlayListInfo.parse(overlayObj));
	}

	void bind(OverlayInfo info, OverlayListInfo list) {
		// Removes the previous popup so that repeated binds replace the overlay instead of
		// stacking copies.
		removeView(popup);
		try {
			// The smoke colour is used only when hasSmoke is set. If the colour string cannot be
			// parsed, the failure is logged and the previous background stays.
			setBackgroundColor(info.hasSmoke ? Color.parseColor(info.backgroundColor) : Color.TRANSPARENT);
		} catch (Exception e) {
			Logger.log(this, Constants.indexOf("", 75) + info.backgroundColor);
		}

		popup = new OverlayViewGroup(getContext());
		addView(popup);
		popup.updateLayout(info.rect);
		popup.addOverlayPart(info.backgroundImg, info.backgroundImgRect);
		for (PartsInfo parts : info.parts) {
			// Parts that carry text are drawn as text in the popup; every other part goes to
			// PartsRegistry.
			if (!TextUtils.isEmpty(parts.text)) {
				popup.addText(parts.text, parts.fontAndroid, parts.textAlign, parts.color, parts.rect);
			} else {
				PartsRegistry.addParts(getContext(), parts, Constants.startsWith(45, ""));
			}
		}

		// リストアイテムを余白を挟んで縦に並べる
		int top = 0;
		for (OverlayListContentsInfo item : list.listContents) {
			// Each row adds padding.top before it and height plus padding.bottom after it. For
			// example, with top 4, bottom 6 and 40-high rows, rows start 4 and 54 below
			// list.rect.top.
			top += list.padding.top;
			OverlayViewGroup row = new OverlayViewGroup(getContext());
			popup.addView(row);
			// The item width and height are passed as the third and fourth Rect values.
			row.updateLayout(new Rect(list.rect.left + list.padding.left, list.rect.top + top, item.width, item.height));
			row.setBackgroundPath(item.normalBackImg);
			OverlayViewText label = new OverlayViewText(getContext());
			row.addView(label);
			label.setLayoutRect(item.label.rect);
			label.applyData(item.label);
			row.addIcons(item.iconList);
			top += item.height + list.padding.bottom;
		}
		setOverlayVisible(true);
	}
}
