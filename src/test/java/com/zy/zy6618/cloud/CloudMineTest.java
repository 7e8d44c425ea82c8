/*
 * Covers the signed-in user's cloud buys and cloud winnings screens against a local ApiServer,
 * reusing open, text, rows and popup from the other cloud tests. Records are read from
 * server.store and changed in place between requests. Setting clockOffset moves the server's time
 * on, and changing the stored password forces a refused refresh. Row counts subtract 1 for the
 * footer row.
 */
package com.zy.zy6618.cloud;

import static com.zy.zy6618.cloud.CloudDetailTest.open;
import static com.zy.zy6618.cloud.CloudDetailTest.text;
import static com.zy.zy6618.cloud.CloudListTest.popup;
import static com.zy.zy6618.cloud.CloudListTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.AddressSelActivity;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;
import com.zy.zy6618.widget.PayPasswordDialog;
import java.util.HashMap;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My cloud buys (tabs, time filter, detail, buying more) and my winnings (address, receipt, detail). */
@RunWith(RobolectricTestRunner.class)
public class CloudMineTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		TestSupport.signOut();
		server.stop();
	}

	@Test
	public void myBuysByTabAndTimeOpenTheirDetail() {
		CloudMyHistroyActivity activity = open(CloudMyHistroyActivity.class);
		// fragments holds one fragment per tab: index 0 is all buys, index 2 the tab that tvType2
		// selects.
		CloudMyHistroyFragment all = (CloudMyHistroyFragment) activity.fragments.get(0);
		TestSupport.waitFor(() -> all.getView() != null && rows(all, R.id.list).getCount() - 1 == 4);
		TestSupport.tapRow(rows(all, R.id.list), 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		// The detail opens with the id of the tapped row.
		assertEquals(((HashMap) rows(all, R.id.list).getItemAtPosition(0)).get("id"), detail.getStringExtra("id"));

		// the last 7 days leave out the buy of ten days ago
		TestSupport.tapRow(popup(activity.findViewById(R.id.layoutPopWindow), R.id.lvFilter), 1);
		// Picking the second time option drops one buy, and the popup's label changes to that
		// option.
		TestSupport.waitFor(() -> rows(all, R.id.list).getCount() - 1 == 3);
		assertEquals("Last 7 days", text(activity, R.id.tvPopText));

		TestSupport.tap(activity.findViewById(R.id.tvType2));
		CloudMyHistroyFragment drawn = (CloudMyHistroyFragment) activity.fragments.get(2);
		TestSupport.waitFor(() -> drawn.getView() != null && rows(drawn, R.id.list).getCount() - 1 == 1);
	}

	@Test
	public void myBuyDetailShowsSerialsAndBuysMore() {
		CloudMyHistroyDetailActivity drawn = open(CloudMyHistroyDetailActivity.class, "id", "1", "stage", "1");
		TestSupport.waitFor(() -> drawn.findViewById(R.id.layDispAll).getVisibility() == View.VISIBLE);
		assertEquals("Tester", text(drawn, R.id.tvWinner));
		// The total line is formatted with this user's 20 shares.
		assertEquals(drawn.getString(R.string.CloudHistroyDetail_BuyNumsAllHint, 20), text(drawn, R.id.tvBuyNumsAll));

		CloudMyHistroyDetailActivity selling = open(CloudMyHistroyDetailActivity.class, "id", "3", "stage", "1");
		TestSupport.waitFor(() -> selling.findViewById(R.id.layDispAll).getVisibility() == View.VISIBLE);
		((EditText) selling.findViewById(R.id.edtBuyNums)).setText("2");
		TestSupport.tap(selling.findViewById(R.id.btnButton));
		TestSupport.waitFor(() -> shadowOf(selling).peekNextStartedActivity() != null);
		Intent pay = shadowOf(selling).getNextStartedActivity();
		assertEquals(OrderPayNewActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pay.getIntExtra("type", 0));
		// The screen stays open while payment is pending; an orderOk "1" result shows the
		// pay-success toast and then finishes it.
		assertFalse(selling.isFinishing());
		shadowOf(selling).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("orderOk", "1"));
		assertEquals(selling.getString(R.string.MallOrderPay_OkHint), ShadowToast.getTextOfLatestToast());
		assertTrue(selling.isFinishing());
	}

	/** The button of the list's laid-out row. */
	private static View button(ListView list, int row) {
		// ListView holds children only for laid-out rows, so the position is offset by the first
		// visible one; a row off screen gives null here.
		return list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.btn);
	}

	/**
	 * The tapped row must open the pay-password dialog on progressDialog; a row without an address
	 * opens the address picker instead.
	 */
	private static void confirm(CloudUserWinFragment fragment, int row, String password) {
		TestSupport.tap(button(rows(fragment, R.id.list), row));
		((EditText) fragment.progressDialog.findViewById(R.id.etPayPwd)).setText(password);
		TestSupport.tap(fragment.progressDialog.findViewById(R.id.btnOk));
	}

	@Test
	public void winningsTakeAnAddressThenTheReceiptOfTheRowConfirmed() throws Exception {
		CloudUserWinActivity activity = open(CloudUserWinActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		CloudUserWinFragment all = (CloudUserWinFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
		TestSupport.waitFor(() -> all.getView() != null && all.orderList.size() == 1);
		// The one winning has no address yet, so its button starts the address picker.
		TestSupport.tap(button(rows(all, R.id.list), 0));
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(AddressSelActivity.class.getName(), pick.getComponent().getClassName());
		// The address is stored before the picker's result so the server can find id a1 when the
		// winning is updated.
		server.store.insert("addresses", new JSONObject().put("id", "a1").put("userId", TestSupport.USER).put("name", "Tester"));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "a1"));
		JSONObject first = server.store.find("cloudWins", "id", "1");
		// first is the store's own object, so this wait sees the server's change to it in place.
		TestSupport.waitFor(() -> "a1".equals(first.optString("addressId")) && all.orderList.size() == 1);
		// the page reloads once: the winning is listed once
		TestSupport.settle(500);
		// Half a second later a second reload would have listed the winning twice.
		assertEquals(1, all.orderList.size());
		// a refresh refused (the password was changed elsewhere) does not keep the next pull from refreshing
		JSONObject user = server.store.find("users", "id", TestSupport.USER);
		String password = user.getString("password");
		user.put("password", "changed elsewhere");
		TestSupport.pullDown(all.listView, 100, 20);
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("用户名或密码错误"));
		user.put("password", password);
		TestSupport.pullDown(all.listView, 100, 20);
		// The header collapsing to height 0 shows the second pull finished its refresh.
		TestSupport.waitFor(() -> all.listView.getChildAt(0).getLayoutParams().height == 0);

		// an hour later the prize is shipped; by then the second stage is drawn too
		server.store.clockOffset = 2 * 3600000L;
		// Paging starts again at 1 so loadList fetches the first page.
		all.pageIndex = 1;
		all.loadList(false, false);
		// Loading with the clock advanced is what makes the server create winning 2.
		TestSupport.waitFor(() -> server.store.find("cloudWins", "id", "2") != null);
		server.store.find("cloudWins", "id", "2").put("status", "2");
		TestSupport.settle(300);
		all.pageIndex = 1;
		all.loadList(false, false);
		// Winning 2 is listed first, and both are now status "2".
		TestSupport.waitFor(() -> all.orderList.size() == 2 && "2".equals(((HashMap) all.orderList.get(0)).get("orderId"))
				&& "2".equals(((HashMap) all.orderList.get(1)).get("status")) && "2".equals(((HashMap) all.orderList.get(0)).get("status")));

		confirm(all, 0, "000000");
		// The wrong pay password is refused with a toast and changes nothing.
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Wrong pay password"));
		all.progressDialog.dismiss();
		// the receipt dialog of another tab in between does not take over this tab's
		TestSupport.tap(activity.findViewById(R.id.tvType1));
		TestSupport.slide(pager);
		CloudUserWinFragment todo = (CloudUserWinFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		TestSupport.pullDown(todo.listView, 100, 20);
		TestSupport.waitFor(() -> todo.orderList.size() == 2);
		TestSupport.tap(button(rows(todo, R.id.list), 0));
		todo.progressDialog.dismiss();
		TestSupport.tap(activity.findViewById(R.id.tvAll));
		TestSupport.slide(pager);
		// Row 1 is winning 1, since winning 2 is listed first.
		confirm(all, 1, TestSupport.PASSWORD);
		TestSupport.waitFor(() -> "3".equals(first.optString("status")));
		// Only the confirmed winning moves to status "3"; winning 2 stays "2".
		assertEquals("2", server.store.find("cloudWins", "id", "2").getString("status"));

		TestSupport.tapRow(rows(all, R.id.list), 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		CloudUserWinDetailActivity win = Robolectric.buildActivity(CloudUserWinDetailActivity.class, detail).setup().get();
		// The winning's detail shows the carrier, and its announced code includes stage 1's
		// codeUnveil.
		TestSupport.waitFor(() -> text(win, R.id.tvTransitCompany).contains("Express"));
		assertTrue(text(win, R.id.tvAnnounceCode).contains(server.store.find("cloudStages", "id", "1").getString("codeUnveil")));
	}
}
