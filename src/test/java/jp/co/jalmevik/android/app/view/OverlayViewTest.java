/*
 * Builds an OverlayInfo and an OverlayListInfo by hand, starting from parses of empty input and
 * then setting fields, and binds them to an OverlayView. The test checks the resulting child tree:
 * a smoke background colour, a popup group placed by the info's rect, a text part, and one row per
 * list item. It ends by hiding the overlay again.
 */
package jp.co.jalmevik.android.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.jalmevik.android.app.MainActivity;
import jp.co.jalmevik.android.app.appInfo.OverlayImgData;
import jp.co.jalmevik.android.app.appInfo.OverlayInfo;
import jp.co.jalmevik.android.app.appInfo.OverlayListContentsInfo;
import jp.co.jalmevik.android.app.appInfo.OverlayListInfo;
import jp.co.jalmevik.android.app.appInfo.OverlayTextData;
import jp.co.jalmevik.android.app.appInfo.PartsInfo;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.ViewRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayViewTest {

	@Test
	public void overlayShowsItsSmokeTextPartsAndListItemsThenHides() throws Exception {
		// The activity is not created; the overlay is the whole content view so ViewRegistry can
		// find it by id.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		OverlayView overlay = new OverlayView(activity, null);
		overlay.setId(R.id.overview);
		overlay.setVisibility(View.GONE);
		activity.setContentView(overlay);
		ViewRegistry.bindViews(activity);

		// Parsing "{}" yields an object with an empty parts list, which the test fills below.
		OverlayInfo info = OverlayInfo.parse("{}");
		info.hasSmoke = true;
		// An ARGB string, asserted below as the int 0x80000000 on the overlay's ColorDrawable.
		info.backgroundColor = "#80000000";
		// The top of 20 is read back as the popup's top margin.
		info.rect = new Rect(10, 20, 300, 200);
		PartsInfo text = PartsInfo.parse(new JSONObject());
		text.text = "Hello";
		text.fontAndroid = "12";
		text.color = "#ffffff";
		PartsInfo image = PartsInfo.parse(new JSONObject());
		image.id = "overlay-image";
		info.parts.add(text);
		info.parts.add(image);
		// Parsing null still yields a usable object with an empty listContents.
		OverlayListInfo list = OverlayListInfo.parse(null);
		list.rect = new Rect(0, 40, 280, 100);
		list.padding = new Rect(2, 4, 2, 4);
		for (int i = 1; i <= 2; i++) {
			OverlayListContentsInfo item = OverlayListContentsInfo.parse(new JSONObject());
			item.width = 200;
			item.height = 30;
			item.label = OverlayTextData.parse(new JSONObject());
			item.label.text = "Item " + i;
			item.iconList = new ArrayList<OverlayImgData>();
			item.iconList.add(OverlayImgData.parse(new JSONObject()));
			list.listContents.add(item);
		}

		overlay.bind(info, list);

		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(0x80000000, ((ColorDrawable) overlay.getBackground()).getColor());
		// The popup is the overlay's first child. Inside it an OverlayParts comes first, then the
		// text view, then the list rows from index 2. The part with id "overlay-image" ends up as
		// the overlay's second child, an HFImageView, not inside the popup.
		OverlayViewGroup popup = (OverlayViewGroup) overlay.getChildAt(0);
		assertEquals(20, ((RelativeLayout.LayoutParams) popup.getLayoutParams()).topMargin);
		assertTrue(popup.getChildAt(0) instanceof OverlayParts);
		assertEquals("Hello", ((TextView) popup.getChildAt(1)).getText().toString());
		assertTrue(overlay.getChildAt(1) instanceof HFImageView);
		for (int i = 0; i < 2; i++) {
			OverlayViewGroup row = (OverlayViewGroup) popup.getChildAt(2 + i);
			// The expected tops are 44 and 82. The numbers fit the list top 40 plus padding top 4
			// for the first row, then a step of item height 30 plus top and bottom padding 8.
			assertEquals(44 + 38 * i, ((RelativeLayout.LayoutParams) row.getLayoutParams()).topMargin);
			assertEquals("Item " + (i + 1), ((OverlayViewText) row.getChildAt(0)).getText().toString());
			// Each row holds its label first and its icon after it.
			assertTrue(row.getChildAt(1) instanceof OverlayParts);
		}

		overlay.setOverlayVisible(false);
		// Hiding gives GONE, not INVISIBLE.
		assertEquals(View.GONE, overlay.getVisibility());
	}
}
