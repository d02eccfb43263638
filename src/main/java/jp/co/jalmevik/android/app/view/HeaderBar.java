/*
 * The top bar: a background image plus three HeaderButton views kept in a map under decoded key
 * strings. bindViews, called once the activity layout is set, looks these up in the activity and
 * calls init on each button. bind then takes a HeaderInfo, binds and images each button whose key
 * appears there, scales the bar and background height, and shows or hides the bar with its
 * children. Keys in the HeaderInfo that have no button are skipped.
 */
package jp.co.jalmevik.android.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import jp.co.jalmevik.android.app.appInfo.HeaderButtonInfo;
import jp.co.jalmevik.android.app.appInfo.HeaderInfo;
import jp.co.jalmevik.android.sangoku.AssetLoader;
import jp.co.jalmevik.android.sangoku.ConfigString;
import jp.co.jalmevik.android.sangoku.Constants;
import jp.co.jalmevik.android.sangoku.LayoutMetrics;
import jp.co.jalmevik.android.sangoku.Logger;
import jp.co.jalmevik.android.sangoku.R;

public class HeaderBar extends RelativeLayout {

	private ImageView bgImage;
	/**
	 * HeaderInfo.headerButtonInfo must use the same decoded keys for a button to be bound.
	 */
	private HashMap<String, HeaderButton> buttons = new HashMap<String, HeaderButton>();

	public HeaderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindViews() {
		this.bgImage = (ImageView) ((Activity) getContext())
				.findViewById(R.id.header_bg);
		this.buttons.put(ConfigString.decode("", 25),
                (HeaderButton) ((Activity) getContext())
						.findViewById(R.id.back));
		this.buttons.put(ConfigString.decode("", 235),
                (HeaderButton) ((Activity) getContext())
						.findViewById(R.id.reload));
        this.buttons.put(Constants.decode(6, ""),
                (HeaderButton) ((Activity) getContext())
						.findViewById(R.id.top));
		// Runs after all three buttons are in the map so each gets init.
		refreshButtons();
	}

	public void bind(HeaderInfo header) {
		bindButtons(header.headerButtonInfo);
		applyHeight(header.height);
		applyHeaderImage(header);

        // Visibility is applied last, after the buttons have been bound and given images.
        setHeaderVisible(header.visible);
	}

    public void setHeaderVisible(boolean visible) {
        if (visible) {
            // 枠あり表示
            this.setVisibility(View.VISIBLE);
            // When showing, the bar is made visible before its children; when hiding, the children
            // go first.
            this.applyVisibility(View.VISIBLE);
        } else {
            // 枠なし表示
            this.applyVisibility(View.INVISIBLE);
            this.setVisibility(View.INVISIBLE);
        }
    }

	private final void refreshButtons() {
		// Visits buttons in HashMap order, which is unspecified.
		Iterator<Entry<String, HeaderButton>> iterator = this.buttons
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, HeaderButton> entry = iterator.next();
			String code = entry.getKey();
			if (this.buttons.containsKey(code)) {
				this.buttons.get(code).init();
			} else {
				break;
			}
		}
	}

	private final void bindButtons(HashMap<String, HeaderButtonInfo> headerButtonInfo) {
		// Only keys present in both maps are bound; others are ignored.
		Iterator<Entry<String, HeaderButtonInfo>> iterator = headerButtonInfo
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, HeaderButtonInfo> entry = iterator.next();
			String code = entry.getKey();
			if (this.buttons.containsKey(code)) {
				this.buttons.get(code).bind(entry.getValue());
			}
		}
	}

	private final void applyHeight(int height) {
		LayoutParams headerParams = (LayoutParams) getLayoutParams();
		// Base height times LayoutMetrics.scale, truncated by the int cast, e.g. 44 at scale 1.5
		// gives 66 pixels; the background gets the same value.
		headerParams.height = (int) (height * LayoutMetrics.scale);
		setLayoutParams(headerParams);
		LayoutParams bgParams = (LayoutParams) this.bgImage.getLayoutParams();
		bgParams.height = (int) (height * LayoutMetrics.scale);
		this.bgImage.setLayoutParams(bgParams);
	}

	private final void applyVisibility(int visibility) {
		this.bgImage.setVisibility(visibility);
		Iterator<Entry<String, HeaderButton>> iterator = this.buttons.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, HeaderButton> entry = iterator.next();
			String code = entry.getKey();
			if (this.buttons.containsKey(code)) {
				this.buttons.get(code).setVisibility(visibility);
			} else
				break;
		}
	}

	private final void applyHeaderImage(HeaderInfo header) {
		try {
			// One try covers the background and all buttons, so a failing background load also
			// skips the button images and is logged as an error.
			LayoutMetrics.setImageDrawable(this.bgImage, AssetLoader.loadDrawable(header.image, false));
			Iterator<Entry<String, HeaderButtonInfo>> iterator = header.headerButtonInfo
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, HeaderButtonInfo> entry = iterator.next();
				String code = entry.getKey();
				if (this.buttons.containsKey(code)) {
					this.buttons.get(code).applyImage(entry.getValue());
				}
			}
		} catch (Exception e) {
			Logger.error(this, ConfigString.decode("", 48)
					+ e.getMessage());
		}
	}
}
