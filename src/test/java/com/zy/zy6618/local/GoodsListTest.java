/*
 * Drives the category goods screen for category 10000 against a server started for each test. The
 * test waits for the view grouped by seller, expands that seller's preview through its "more" row,
 * and switches to a flat sorted list through the filter listener. It then checks the address after
 * a location refresh and the extras of the search launch. Shared preferences get a city id before
 * each test, and the location property is cleared after it, so no test sees another's values.
 */
package com.zy.zy6618.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.R;
import com.zy.ui.SearchActivity;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A category's goods: grouped by seller with "more", a flat sorted list, the location and the search. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Stores a selected city id before any activity is built. commit() writes synchronously,
		// so the value is already saved when the test's activity starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("pref_file_name", 0).edit().putString("select_city_id", "0576").commit();
	}

	@After
	public void tearDown() {
		// Clears the location city that the test sets, then stops the server.
		System.clearProperty("baidu.location.city");
		server.stop();
	}

	@Test
	public void sellersWithMoreGoodsThenAFlatSortedListLocationAndSearch() {
		GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, new Intent().putExtra("id", "10000")).setup().get();
		// Loading is asynchronous, so the test polls until the single seller appears. That
		// seller's preview then holds two goods.
		TestSupport.waitFor(() -> activity.sellerList.size() == 1);
		List firstSeller = (List) activity.sellerGoodsLists.get(0);
		assertEquals(2, firstSeller.size());
		// getChildAt counts only laid-out children, so row 0 is offset by the first visible
		// position. Tapping its other-goods layout grows the same list object to three, and the
		// next wait polls that object.
		TestSupport.tap(activity.listView.getChildAt(0 - activity.listView.getFirstVisiblePosition()).findViewById(R.id.layoutOtherSellerGood));
		TestSupport.waitFor(() -> firstSeller.size() == 3);

		// With these arguments the screen turns to a flat list of three goods, and goods 8 is
		// first.
		new GoodsListFilterListener(activity).onFilterSelected("10000", "", "", 2, 0);
		TestSupport.waitFor(() -> activity.goodsList.size() == 3);
		assertEquals("8", ((HashMap) activity.goodsList.get(0)).get("id"));
		// The third row of that flat list must start a screen carrying goods id 7.
		TestSupport.tapRow(activity.listView, 2);
		assertEquals("7", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

		// The location city comes from this system property. After refresh, the address text must
		// begin with it.
		System.setProperty("baidu.location.city", "Taizhou");
		TestSupport.tap(activity.findViewById(R.id.btnRefresh));
		TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.txtAddress)).getText().toString().startsWith("Taizhou"));

		// This screen starts the search with type 5. The local buy screen uses type 4.
		TestSupport.tap(activity.findViewById(R.id.btnTitleFind));
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(5, search.getIntExtra("type", 0));
	}
}
