/*
 * Builds timer text parts: for each PartsInfo it adds a hidden TimerTextView to the ViewGroup
 * registered for the selector. It then registers the view under the part id and either shows it at
 * once or schedules its visibility.
 */
package jp.co.jalmevik.android.sangoku;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.app.view.TimerTextView;
import jp.co.jalmevik.android.app.view.UITextView;

public class TimerTextPartsLayer extends TextPartsLayer
{
	public TimerTextPartsLayer(Context context)
	{
		super(context);
	}

	/**
	 * Returns null when no layer is registered for the selector. The view starts INVISIBLE, so it
	 * appears only through showParts or the visibility schedule.
	 */
	protected UITextView findTextView(String selector)
	{
		ViewGroup layer = ViewRegistry.viewFor(selector);
		TimerTextView textView = null;

		if (layer != null) {
			textView = new TimerTextView(context);
			textView.setVisibility(View.INVISIBLE);
			layer.addView(textView);
		}

		return textView;
	}

	@Override
	protected void createParts(PartsInfo partsInfo, String layerSelector)
	{
		// Any existing part with the same id is removed first, so recreating a part replaces it.
		removeParts(partsInfo.id);

		TimerTextView textView = (TimerTextView) findTextView(layerSelector);
		if (textView != null) {
			putView(partsInfo.id, textView);
			super.createParts(partsInfo, layerSelector);
			PartsRegistry.register(partsInfo.id, this);

			// visibleSince 0 shows the part at once. A positive visibleSince or visibleUntil hands
			// the timing to scheduleVisibility, and both cases can apply to one part.
			if (partsInfo.visibleSince == 0) {
				showParts(partsInfo.id);
			}
			if (partsInfo.visibleSince > 0 || partsInfo.visibleUntil > 0) {
				scheduleVisibility(partsInfo, this);
			}
		}
	}
}
