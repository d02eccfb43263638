/*
 * Checks that MainActivity applies a layout rule chosen by the page URL. The test builds a minimal
 * view tree holding the overlay and the scroll view and binds them through ViewRegistry. It then
 * injects a LoginInfo with one LayoutData into the private loginInfo field, calls
 * changeUIContainerLayout and changeUIContainer, and reads visibility and margins back.
 */
package jp.co.jalmevik.android.app;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import jp.co.jalmevik.android.app.appInfo.LayoutData;
import jp.co.jalmevik.android.app.appInfo.LoginInfo;
import jp.co.jalmevik.android.app.view.MainScrollView;
import jp.co.jalmevik.android.app.view.OverlayView;
import jp.co.jalmevik.android.sangoku.R;
import jp.co.jalmevik.android.sangoku.ViewRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIContainerTest {

	@Test
	public void layoutForTheUrlShowsItsContainersAndBoundsTheWebView() throws Exception {
		// The activity is only built, not created, so none of its own layout is inflated and the
		// test supplies every view.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		RelativeLayout root = new RelativeLayout(activity);
		OverlayView overlay = new OverlayView(activity, null);
		overlay.setId(R.id.overview);
		// The overlay starts GONE, so a VISIBLE result proves the layout call showed it.
		overlay.setVisibility(View.GONE);
		MainScrollView scroll = new MainScrollView(activity);
		scroll.setId(R.id.scrollView);
		root.addView(overlay);
		root.addView(scroll);
		activity.setContentView(root);
		// Runs after setContentView, once both ids can be found in the content.
		ViewRegistry.bindViews(activity);

		LayoutData layout = new LayoutData();
		layout.urlsMap = new HashMap<String, Integer>();
		// The rule's key has no query string but the call passes one ("?p=1"), and the test still
		// expects the rule to match.
		layout.urlsMap.put("http://game/top", 11);
		layout.containerList = new ArrayList<String>();
		layout.containerList.add(""); // the overlay's key is hidden
		// Top 50 and bottom 60 are read back below as the scroll view's top and bottom margins.
		layout.margin = new Rect(0, 50, 0, 60);
		LoginInfo login = new LoginInfo();
		login.layoutsInfo = new ArrayList<LayoutData>();
		login.layoutsInfo.add(layout);
		// loginInfo is private, so reflection writes it directly.
		Field field = MainActivity.class.getDeclaredField("loginInfo");
		field.setAccessible(true);
		field.set(activity, login);

		activity.changeUIContainerLayout("http://game/top?p=1");
		RelativeLayout.LayoutParams bounds = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(50, bounds.topMargin);
		assertEquals(60, bounds.bottomMargin);

		// a page that asks for no containers hides the layouts' containers
		activity.changeUIContainer("[]", "http://game/other");
		// The hidden state here is INVISIBLE, not the GONE the overlay started with.
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}
}
