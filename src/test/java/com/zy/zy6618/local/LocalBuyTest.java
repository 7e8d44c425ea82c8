/*
 * Tests the local buy screen, whose view pager holds one goods-list fragment per tab. It checks
 * the first tab's rows and a pull-to-refresh that the server refuses with a toast. A second pull
 * after the server is restarted must show an edited title. It also checks switching to the second
 * tab, the search launch type, and the detail screen a row opens. The test replaces the server
 * midway, so tearDown stops whichever server is current.
 */
package com.zy.zy6618.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import apiserver.ApiException;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.R;
import com.zy.ui.SearchActivity;
import android.support.v4.app.FragmentPagerAdapter;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Local buys: the zero-price and time-limited tabs, their goods lists and where a row and the search lead. */
@RunWith(RobolectricTestRunner.class)
public class LocalBuyTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads one row's id. The fragment's goods are hash maps with string values.
	 */
	private static String id(LocalBuyFragment fragment, int row) {
		return (String) ((HashMap) fragment.goods.get(row)).get("id");
	}

	/**
	 * Gets the fragment for a tab index through the pager's adapter, and the test then polls that
	 * fragment's fields.
	 */
	private static LocalBuyFragment page(LocalBuyActivity activity, int index) {
		return (LocalBuyFragment) ((FragmentPagerAdapter) activity.viewPager.getAdapter()).getItem(index);
	}

	@Test
	public void tabsListTheirGoodsTypeAndSearchFollowsTheTab() throws Exception {
		LocalBuyActivity activity = Robolectric.buildActivity(LocalBuyActivity.class).setup().get();
		LocalBuyFragment zero = page(activity, 0);
		// goods is null until the first load finishes, so it is checked before size().
		TestSupport.waitFor(() -> zero.goods != null && zero.goods.size() == 2);
		assertEquals("2", id(zero, 0));
		// A refused refresh leaves the rows; once the server answers again, the next pull shows what changed.
		server.register("getGoodsListV2", (data, store) -> {
			// From here on, every call of this method fails with this message, and the screen
			// shows it as a toast.
			throw new ApiException("Busy");
		});
		TestSupport.pullDown(zero.pullDownView, 100, 20);
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Busy"));
		// A fresh server drops the failing handler. Goods 2's title is edited in its store only
		// after the restart, so the second pull must bring "Renamed".
		server.stop();
		server = TestSupport.startServer();
		server.store.find("goods", "id", "2").put("title", "Renamed");
		TestSupport.pullDown(zero.pullDownView, 100, 20);
		TestSupport.waitFor(() -> "Renamed".equals(((HashMap) zero.goods.get(0)).get("title")));

		// Tapping the second radio button sets the pager to index 1 at once. The pager is then
		// slid before its second fragment is read.
		TestSupport.tap(activity.findViewById(R.id.rbCategory2));
		assertEquals(1, activity.viewPager.getCurrentItem());
		TestSupport.slide(activity.viewPager);
		LocalBuyFragment limit = page(activity, 1);
		// The time-limited tab lists three goods, one more than the zero-price tab.
		TestSupport.waitFor(() -> limit.goods != null && limit.goods.size() == 3);

		// On the time-limited tab the search screen is started with type 4.
		TestSupport.tap(activity.findViewById(R.id.btnTitleFind));
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(4, search.getIntExtra("type", 0));

		// A time-limited row opens the same detail screen as other goods, and passes the row's own
		// id.
		TestSupport.tapRow(limit.listView, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZeroProductDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(id(limit, 0), detail.getStringExtra("id"));
	}
}
