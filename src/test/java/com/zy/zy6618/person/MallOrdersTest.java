/*
 * Drives each score-mall order screen through Robolectric against the ApiServer that TestSupport
 * starts, then checks both the screen and the rows the server keeps in its store. start runs
 * before every test to start a server and sign in, and stop stops it and signs out, so no test
 * reuses another's server. A test builds one activity from an intent, fills fields or fires
 * spinner listeners, taps a button, and confirms the dialog that follows. It then waits for the
 * activity to finish or for a toast, and reads a status or field from server.store by table and
 * id.
 */
package com.zy.zy6618.person;

import static com.zy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.R;
import com.zy.ui.ScanerActivity;
import com.zy.zy6618.mall.MallDetailActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The score-mall orders of the signed-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MallOrdersTest {
	/**
	 * Started anew by start before every test; the assertions read its store to see what each
	 * screen sent.
	 */
	ApiServer server;

	@Before
	public void start() {
		server = TestSupport.startServer();
		TestSupport.signIn();
	}

	@After
	public void stop() {
		server.stop();
		TestSupport.signOut();
	}

	/** The extras the order list hands to the close / receive / transit / send-back screens. */
	static Intent order(String id) {
		// Only id varies between tests; every other extra is a fixed string, so order("3") and
		// order("2") differ only in which stored order or refund the screen acts on.
		return new Intent().putExtra("id", id).putExtra("image", "").putExtra("title", "Product").putExtra("nums", "1")
				.putExtra("moneys", "16.00").putExtra("scores", "800").putExtra("transit", "0");
	}

	static String status(ApiServer server, String table, String id) {
		// optString returns an empty string when the row has no status field, so a missing status
		// fails the equality checks instead of throwing.
		return server.store.find(table, "id", id).optString("status");
	}

	/**
	 * root may be the decor view or a single product row; passing a row scopes the id lookup to
	 * that product's own fields.
	 */
	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void confirm() {
		// Idling the main looper first lets a dialog posted by the preceding tap be shown, so
		// getLatestDialog returns it and not an earlier dialog or null.
		shadowOf(Looper.getMainLooper()).idle();
		// Accepts the confirmation that follows each submit tap by pressing the newest dialog's
		// positive button.
		TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
	}

	static String started(Activity a) {
		// getNextStartedActivity removes the intent from the shadow's queue, so a second call
		// returns the activity started after it, not the same one.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	MallOrderListFragment page(MallOrderListActivity a, int i) {
		// FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>,
		// so this returns the page at position i, or null while the pager has not created it yet.
		return (MallOrderListFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
	}

	@Test
	public void orderListPagesByTabAndOffersTheRowsButtons() {
		MallOrderListActivity a = Robolectric.buildActivity(MallOrderListActivity.class).setup().get();
		// The null check comes first because the pager may not have created the first page when
		// setup returns; the page must then have loaded exactly one order.
		waitFor(() -> page(a, 0) != null && page(a, 0).orders.size() == 1);
		MallOrderListFragment unpaid = page(a, 0);
		ListView list = unpaid.pullDownListView.getListView();
		// On the first row the second button carries the close label and opens
		// MallOrderCloseActivity with that order's id, 1.
		TextView close = (TextView) GoodsOrderTest.row(list, 0).findViewById(R.id.btnButton2);
		assertEquals(a.getString(R.string.MallOrderList_ButtonClose), close.getText().toString());
		TestSupport.tap(close);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MallOrderCloseActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("id"));

		// The all filter moves the pager to position 4, whose page then has to load 5 orders.
		TestSupport.tap(a.findViewById(R.id.btnFilterAll));
		assertEquals(4, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		waitFor(() -> page(a, 4).orders.size() == 5);
	}

	@Test
	public void closeNeedsAReason() {
		MallOrderCloseActivity a = Robolectric.buildActivity(MallOrderCloseActivity.class, order("1")).setup().get();
		// With no reason chosen the submit still shows the confirmation; only after it is accepted
		// does the screen answer with a toast, and order 1 keeps status 1.
		TestSupport.tap(a.findViewById(R.id.btnOk));
		confirm();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Choose a reason"));
		assertEquals("1", status(server, "mallOrders", "1"));

		Spinner causes = (Spinner) a.findViewById(R.id.spnCauseClose);
		// The listener is called directly with position 1 rather than selecting on the spinner, so
		// the screen records the second cause, which the server stores as causeClose.
		causes.getOnItemSelectedListener().onItemSelected(causes, null, 1, 1);
		TestSupport.tap(a.findViewById(R.id.btnOk));
		confirm();
		// Finishing marks success: status moves from 1 to 5.
		waitFor(a::isFinishing);
		assertEquals("5", status(server, "mallOrders", "1"));
		assertEquals("Ordered by mistake", server.store.find("mallOrders", "id", "1").optString("causeClose"));
	}

	@Test
	public void detailShowsTheProductsAndOpensOne() {
		// The detail screen takes the order id as a string and the status as an int extra.
		MallOrderDetailActivity a = Robolectric.buildActivity(MallOrderDetailActivity.class,
				new Intent().putExtra("id", "4").putExtra("status", 4)).setup().get();
		// The order number stays empty until the load returns, so a non-empty text shows the order
		// has arrived.
		waitFor(() -> ((TextView) a.findViewById(R.id.txtOrderNo)).getText().length() > 0);
		assertEquals("M202612040004", ((TextView) a.findViewById(R.id.txtOrderNo)).getText().toString());
		LinearLayout products = (LinearLayout) a.findViewById(R.id.layOrderList);
		// Order 4 holds three products, one child of layOrderList each; tapping the first opens
		// MallDetailActivity with product id 4.
		assertEquals(3, products.getChildCount());
		TestSupport.tap(products.getChildAt(0).findViewById(R.id.layProductDisp));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("id"));
	}

	@Test
	public void receiveChecksThePayPassword() {
		MallOrderReceiveActivity a = Robolectric.buildActivity(MallOrderReceiveActivity.class, order("3")).setup().get();
		// A six-digit password that is not the user's is refused with a toast, and order 3 keeps
		// status 3.
		type(a.getWindow().getDecorView(), R.id.edtPayPwd, "000000");
		TestSupport.tap(a.findViewById(R.id.btnOk));
		confirm();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Wrong pay password"));
		assertEquals("3", status(server, "mallOrders", "3"));

		// With the right password the same screen finishes and order 3 moves from status 3 to 4.
		type(a.getWindow().getDecorView(), R.id.edtPayPwd, TestSupport.PASSWORD);
		TestSupport.tap(a.findViewById(R.id.btnOk));
		confirm();
		waitFor(a::isFinishing);
		assertEquals("4", status(server, "mallOrders", "3"));
	}

	@Test
	public void reviewNeedsEveryText() {
		// productList is JSON text whose titles use + in place of spaces; the screen fills
		// layProductList from it.
		MallOrderReviewActivity a = Robolectric.buildActivity(MallOrderReviewActivity.class, new Intent().putExtra("id", "4")
				.putExtra("productList", "[{\"id\":\"4\",\"title\":\"Running+Shoes\",\"image\":\"\",\"price\":\"3000\"},"
						+ "{\"id\":\"1\",\"title\":\"Ceramic+Mug\",\"image\":\"\",\"price\":\"80\"}]")).setup().get();
		LinearLayout products = (LinearLayout) a.findViewById(R.id.layProductList);
		// Steps by 2 because the product views sit at the even positions of layProductList; each
		// product gets the fourth star and three texts, except that the first product's third text
		// is left empty.
		for (int i = 0; i < products.getChildCount(); i += 2) {
			View product = products.getChildAt(i);
			TestSupport.tap(product.findViewById(R.id.imgStart4));
			type(product, R.id.edtContent1, "Light");
			type(product, R.id.edtContent2, "Take a size up");
			type(product, R.id.edtContent3, i == 0 ? "" : "Small");
		}
		// One empty text stops the submit before any dialog, with the no-content toast.
		TestSupport.tap(a.findViewById(R.id.btnReviewSubmit));
		assertEquals(a.getString(R.string.MallOrderReview_NoContentHint), ShadowToast.getTextOfLatestToast());

		// Filling the first product's third text lets the submit reach the confirmation; the
		// order's review flag becomes 1, and the review for product 4 stores that text as defect
		// and 4 as score, matching the fourth star tapped.
		type(products.getChildAt(0), R.id.edtContent3, "Laces are short");
		TestSupport.tap(a.findViewById(R.id.btnReviewSubmit));
		confirm();
		waitFor(a::isFinishing);
		assertEquals("1", server.store.find("mallOrders", "id", "4").optString("review"));
		assertEquals("Laces are short", server.store.where("scoreReviews", "productId", "4").get(0).optString("defect"));
		assertEquals("4", server.store.where("scoreReviews", "productId", "4").get(0).optString("score"));
	}

	@Test
	public void transitShowsCarrierAndTimeline() {
		MallOrderTransitActivity a = Robolectric.buildActivity(MallOrderTransitActivity.class, order("3")).setup().get();
		LinearLayout timeline = (LinearLayout) a.findViewById(R.id.layTransitList);
		// The timeline is complete once it holds two entries; its first entry reads Out for
		// delivery and the waybill number is shown above it.
		waitFor(() -> timeline.getChildCount() == 2);
		assertEquals("CE20261204001", ((TextView) a.findViewById(R.id.txtTransitNo)).getText().toString());
		assertEquals("Out for delivery", ((TextView) timeline.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString());
	}

	@Test
	public void refundIsRequestedThenEdited() {
		String reason = "The handle of the mug arrived broken in the parcel.";
		MallOrderRefundActivity a = Robolectric.buildActivity(MallOrderRefundActivity.class,
				new Intent().putExtra("id", "3").putExtra("productId", "1")).setup().get();
		type(a.getWindow().getDecorView(), R.id.etRefundContent, reason);
		// Submitting a new refund needs no dialog; the screen finishes and the refund row keyed by
		// orderId 3 holds the typed text.
		TestSupport.tap(a.findViewById(R.id.btnSubmit));
		waitFor(a::isFinishing);
		assertEquals(reason, server.store.find("mallRefunds", "orderId", "3").optString("content"));

		MallOrderRefundActivity edit = Robolectric.buildActivity(MallOrderRefundActivity.class,
				new Intent().putExtra("id", "1").putExtra("type", "modify")).setup().get();
		TextView content = (TextView) edit.findViewById(R.id.etRefundContent);
		waitFor(() -> content.getText().toString().startsWith("The mug arrived"));
		content.setText(reason + " Please refund.");
		TestSupport.tap(edit.findViewById(R.id.btnSubmit));
		waitFor(edit::isFinishing);
		assertEquals(reason + " Please refund.", server.store.find("mallRefunds", "id", "1").optString("content"));
	}

	@Test
	public void goodsAreSentBackWithCarrierAndWaybill() {
		MallRefundSendActivity a = Robolectric.buildActivity(MallRefundSendActivity.class, order("2")).setup().get();
		Spinner carriers = (Spinner) a.findViewById(R.id.spnExpressList);
		// The carrier spinner has an adapter only after the carriers load, so the wait checks that
		// it is set and holds three entries.
		waitFor(() -> carriers.getAdapter() != null && carriers.getAdapter().getCount() == 3);
		// The scan button opens ScanerActivity; the test then types the waybill by hand.
		TestSupport.tap(a.findViewById(R.id.btnScaner));
		assertEquals(ScanerActivity.class.getName(), started(a));

		// Position 1 picks the second carrier; after confirming, refund 2 has status 3, the
		// carrier name National Post and a non-empty waybill number.
		carriers.getOnItemSelectedListener().onItemSelected(carriers, null, 1, 1);
		type(a.getWindow().getDecorView(), R.id.edtTransitCode, "NP123456");
		TestSupport.tap(a.findViewById(R.id.btnSend));
		confirm();
		waitFor(a::isFinishing);
		assertEquals("3", status(server, "mallRefunds", "2"));
		assertEquals("National Post", server.store.find("mallRefunds", "id", "2").optString("expressName"));
		assertFalse(server.store.find("mallRefunds", "id", "2").optString("expressNo").isEmpty());
	}
}
