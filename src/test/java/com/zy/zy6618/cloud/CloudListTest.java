/*
 * Covers CloudListActivity's two pager tabs, goods on sale and unveiled stages, against a local
 * ApiServer. rows unwraps a PullDownListView to its inner ListView, and popup taps a button and
 * returns the list inside the newest popup window. Every row count subtracts 1 for the footer row,
 * and the expected counts, ids and filter results come from the server's store data.
 */
package com.zy.zy6618.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.R;
import com.zy.utils.PullDownListView;
import com.zy.zy6618.person.WebActivity;
import java.util.HashMap;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud centre: the goods and unveil tabs, their lists and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class CloudListTest {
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
	 * getView is null until the fragment is created, so callers check it inside waitFor before
	 * calling this.
	 */
	static ListView rows(Fragment fragment, int id) {
		return ((PullDownListView) fragment.getView().findViewById(id)).getListView();
	}

	/** The list of the popup that a tap on the button opens. */
	static ListView popup(View button, int list) {
		TestSupport.tap(button);
		// Reads the latest popup from the application shadow, so it must run straight after the
		// tap that opens it.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
	}

	@Test
	public void goodsTabListsTheSellingStagesAndOpensTheirDetail() {
		CloudListActivity activity = Robolectric.buildActivity(CloudListActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		Fragment list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		TestSupport.waitFor(() -> list.getView() != null && rows(list, R.id.lvCloudBuy).getCount() - 1 == 3);
		ListView goods = rows(list, R.id.lvCloudBuy);
		// The third row is stage 3 of item 1, and tapping it passes both to the detail.
		assertEquals("3", ((HashMap) goods.getItemAtPosition(2)).get("stage"));
		TestSupport.tapRow(goods, 2);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CloudDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		assertEquals("3", detail.getStringExtra("stage"));

		// the filter popups: lowest price last is the gold bar; the Digital category holds the speaker alone
		TestSupport.tapRow(popup(activity.findViewById(R.id.btnSort), R.id.lvFilter), 3);
		// Sort option 3 puts item 2 at the end of the three rows.
		TestSupport.waitFor(() -> goods.getCount() - 1 == 3 && "2".equals(((HashMap) goods.getItemAtPosition(2)).get("id")));
		TestSupport.tapRow(popup(activity.findViewById(R.id.btnFilterIndustry), R.id.lvFilter), 1);
		// Category option 1 leaves item 1 alone.
		TestSupport.waitFor(() -> goods.getCount() - 1 == 1 && "1".equals(((HashMap) goods.getItemAtPosition(0)).get("id")));
		TestSupport.tapRow(popup(activity.findViewById(R.id.btnFilterJustice), R.id.lvFilter), 2);
		// Option 2 of the third filter leaves no data rows, only the footer.
		TestSupport.waitFor(() -> goods.getCount() - 1 == 0);

		TestSupport.tap(activity.findViewById(R.id.btnTitleHelp));
		assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unveilTabCountsDownDrawingStagesAndShowsWinners() {
		CloudListActivity activity = Robolectric.buildActivity(CloudListActivity.class).setup().get();
		TestSupport.tap(activity.findViewById(R.id.rbCategory2));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Tapping the second radio button moves the pager to page 1.
		assertEquals(1, pager.getCurrentItem());
		CloudUnveilFragment unveil = (CloudUnveilFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		TestSupport.waitFor(() -> unveil.getView() != null && rows(unveil, R.id.lvCloudUnveil).getCount() - 1 == 2);
		ListView stages = rows(unveil, R.id.lvCloudUnveil);
		// The first row still counts down (status "0"); the second has been drawn and shows its
		// buyer.
		assertEquals("0", ((HashMap) stages.getItemAtPosition(0)).get("status"));
		assertEquals("Tester", ((HashMap) stages.getItemAtPosition(1)).get("buyer"));

		// an expired countdown queues one reload, not one on every tick
		TextView expired = new TextView(activity);
		// This call is treated as expired and posts message 3 on refreshHandler.
		unveil.updateCountDown(activity, 0, expired, "2026-01-01 10:00:00.0", 0);
		assertTrue(unveil.refreshHandler.hasMessages(3));
		unveil.refreshHandler.removeMessages(3);
		unveil.updateCountDown(activity, 0, expired, "2026-01-01 10:00:00.0", 0);
		// With the first message removed, calling again for the same expired text view must not
		// post another.
		assertFalse(unveil.refreshHandler.hasMessages(3));
	}
}
