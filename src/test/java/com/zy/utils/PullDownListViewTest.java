/*
 * Drives PullDownListView inside a real Activity, with an ArrayAdapter for rows and a listener
 * that counts onRefresh and onLoadMore calls. show plays a screen's data reply: add rows, drain
 * the main looper, then measure and lay out at 480x800, the pass in which the view can see that
 * the end of the list is visible. After each load the tests call setLoadingMore(false) or
 * setRefreshing(false) as a screen would, then check when loading fires again and which switches
 * stop which action.
 */
package com.zy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zy.TestSupport;
import com.zy.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullDownListViewTest {
	private PullDownListView pull;
	private ArrayAdapter<String> adapter;
	/**
	 * Counters start at zero for each test, since JUnit builds a new instance per test.
	 */
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		pull = new PullDownListView(activity, null);
		activity.setContentView(pull);
		pull.setOnPullDownListener(new PullDownListView.PullDownListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		pull.setRefreshEnabled(true, 0);
		pull.setLoadMoreEnabled(true);
		pull.setNoMoreData(false);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
		pull.getListView().setAdapter(adapter);
	}

	/** The screen's reply: its rows (none for a failed load), then a layout pass. */
	private void show(String... rows) {
		for (String row : rows) {
			adapter.add(row);
		}
		// Idling first runs the adapter's posted change notice, so the layout pass sees the new
		// rows.
		shadowOf(Looper.getMainLooper()).idle();
		pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		pull.layout(0, 0, 480, 800);
	}

	@Test
	public void theEndOfTheListLoadsMoreOnceUntilAllIsLoaded() {
		show("a", "b");
		// one footer row: the screens' "count - 1 >= dataCount" end test
		assertEquals(3, pull.getListView().getCount());
		// Two short rows fit on screen, so the end is reached and one load fires during layout.
		assertEquals(1, loads);
		pull.setLoadingMore(false);
		show();
		// An empty reply after a load ends must not trigger another load by itself.
		assertEquals("a failed load is not repeated on its own", 1, loads);
		// Child 2 sits after the two data rows, so it is the footer; tapping it retries the load
		// by hand.
		View footer = pull.getListView().getChildAt(2);
		TestSupport.tap(footer);
		assertEquals(2, loads);
		pull.setLoadingMore(false);
		adapter.add("c");
		// With no more data the footer ignores taps and its text is hidden, even though "c" was
		// added.
		pull.setNoMoreData(true);
		show();
		TestSupport.tap(footer);
		assertEquals(2, loads);
		assertEquals(View.GONE, footer.findViewById(R.id.pulldown_footer_text).getVisibility());
	}

	@Test
	public void pullingDownFromTheTopRefreshes() {
		show("a");
		pull.setLoadingMore(false);
		TestSupport.pullDown(pull, 100, 10);
		assertEquals(1, refreshes);
		// A pull that refreshes opens the header (child 0); ending the refresh collapses it to
		// height 0.
		assertTrue(pull.getChildAt(0).getLayoutParams().height > 0);
		pull.setRefreshing(false);
		assertEquals(0, pull.getChildAt(0).getLayoutParams().height);
	}

	@Test
	public void eachSwitchTurnsWhatItNames() {
		// Turning off pull-to-refresh must leave automatic loading on, and setAutoLoadMore(false,
		// 0) later must leave pulling on.
		pull.setPullRefreshEnabled(false);
		show("a");
		assertEquals("more still loads on its own", 1, loads);
		pull.setLoadingMore(false);
		TestSupport.pullDown(pull, 100, 10);
		assertEquals("no pull-to-refresh", 0, refreshes);
		pull.setPullRefreshEnabled(true);
		pull.setAutoLoadMore(false, 0);
		show("b");
		// "b" was added with auto loading off, so the count stays at the first load.
		assertEquals("no more on its own", 1, loads);
		TestSupport.pullDown(pull, 100, 10);
		assertEquals("pull-to-refresh", 1, refreshes);
	}
}
