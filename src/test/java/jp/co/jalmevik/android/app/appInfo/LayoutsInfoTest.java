/*
 * Checks that LayoutsInfo.parse turns a one-element JSON array into one LayoutData. The object
 * under the entry's key becomes the url-to-number map, while the container list stays empty and
 * the margin stays null.
 */
package jp.co.jalmevik.android.app.appInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutsInfoTest {
	// The keys are hidden (empty), so the url rules, the containers and the margin share one key.
	@Test
	public void parsesUrlRulesAndLeavesAnUnreadableMarginUnset() throws Exception {
		// Two rules, "/mypage" to 11 and "/card" to 22, are read into the same map.
		LayoutsInfo info = LayoutsInfo.parse(new JSONArray("[{\"\": {\"/mypage\": 11, \"/card\": 22}}]"));

		assertEquals(1, info.layoutData.size());
		LayoutData data = info.layoutData.get(0);
		assertEquals(Integer.valueOf(11), data.urlsMap.get("/mypage"));
		assertEquals(Integer.valueOf(22), data.urlsMap.get("/card"));
		assertTrue(data.containerList.isEmpty());
		assertNull(data.margin);
	}
}
