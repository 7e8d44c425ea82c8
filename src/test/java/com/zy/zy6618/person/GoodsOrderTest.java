/*
 * Tests the user's goods orders. It covers the order manager's tabbed pages with pay, cancel with
 * a reason and receipt with the pay password, and the order-type filter. It also covers the order
 * detail, the verification-code lists, a goods review with photos, and a refund request and its
 * edit. page() finds a tab's fragment by the pager's tag, waits until its list holds the expected
 * rows, and then slides the pager. row() scrolls a row into view before reading it, and
 * takePhoto() answers the camera request with a bitmap. Outcomes are read back from the server's
 * tables, such as an order's status turning 6 after a cancel and 5 after receipt.
 */
package com.zy.zy6618.person;

import static com.zy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;
import com.zy.zy6618.local.ZeroProductDetailActivity;
import com.zy.zy6618.widget.RefuseInfoDialog;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Goods orders, verification codes, goods reviews and refunds (seeds: stubs/server seed/cart.json). */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest {
	ApiServer server;

	@Before
	public void start() {
		server = TestSupport.startServer();
		TestSupport.signIn();
	}

	@After
	public void stop() {
		server.stop();
	}

	JSONObject order(String id) {
		return server.store.find("orders", "id", id);
	}

	/** Row i (after the headers) of a list as the list lays it out on the screen. */
	static View row(ListView list, int i) {
		// Header views take list positions ahead of the data rows, so row i sits at i plus the
		// header count.
		int position = i + list.getHeaderViewsCount();
		// Selecting scrolls the position into view, and idling runs the layout. Children exist
		// only for visible rows, so getChildAt is offset by the first visible position.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + i + " is not laid out", row);
		return row;
	}

	/** The order list page of a tab once it shows its rows. */
	static ListView page(PersonOrderManageActivity a, int tab, int rows) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<index>", so this
		// finds a tab's fragment without going through the adapter.
		PersonOrderManageFragment f = (PersonOrderManageFragment) a.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
		ListView list = f.pullListView.getListView();
		// a page shows its rows once its (re)load has ended
		waitFor(() -> f.goodsLists.size() == rows && (rows == 0 || list.isShown()));
		TestSupport.slide(a.findViewById(R.id.viewpager));
		return list;
	}

	PersonOrderManageActivity orders(String status) {
		// In these tests status "1" is used with tab 1 and null with tab 0.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonOrderManageActivity.class).putExtra("orderStatus", status);
		return Robolectric.buildActivity(PersonOrderManageActivity.class, i).setup().get();
	}

	@Test
	public void orderListPaysCancelsWithAReasonAndConfirmsReceiptWithThePayPassword() throws Exception {
		// Tab 1 holds one order, order 1.
		PersonOrderManageActivity a = orders("1");
		ListView unpaid = page(a, 1, 1);
		TestSupport.tap(row(unpaid, 0).findViewById(R.id.btnPay));
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderPayNewActivity.class.getName(), pay.getComponent().getClassName());

		// Cancel with an empty reason is refused with a toast. The reason is then typed through
		// the dialog's static input field, and the server sets status 6 with that text as
		// causeClose.
		TestSupport.tap(row(unpaid, 0).findViewById(R.id.btnCancel));
		Dialog reason = ShadowDialog.getLatestDialog();
		TestSupport.tap(reason.findViewById(R.id.btnOk));
		assertEquals(a.getString(R.string.person_order_cancle_reason_error), ShadowToast.getTextOfLatestToast());
		RefuseInfoDialog.inputEditText.setText("Ordered twice");
		TestSupport.tap(reason.findViewById(R.id.btnOk));
		waitFor(() -> "6".equals(order("1").optString("status")));
		assertEquals("Ordered twice", order("1").getString("causeClose"));
		// After the cancel, tab 1 is empty, and tab 3 still lists its one order once it has
		// reloaded.
		page(a, 1, 0);
		// the other pages reload after a change
		page(a, 3, 1);

		TestSupport.tap(a.findViewById(R.id.tvType3));
		ListView shipped = page(a, 3, 1);
		// Receipt asks for the pay password. A wrong one leaves order 3 at status 3 and shows a
		// toast. The right one moves it to status 5, which empties tab 3 and fills tab 4.
		TestSupport.tap(row(shipped, 0).findViewById(R.id.btnReciver));
		Dialog pwd = ShadowDialog.getLatestDialog();
		((EditText) pwd.findViewById(R.id.etPwd)).setText("000000");
		TestSupport.tap(pwd.findViewById(R.id.btnOk));
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Wrong pay password"));
		assertEquals("3", order("3").getString("status"));
		((EditText) pwd.findViewById(R.id.etPwd)).setText(TestSupport.PASSWORD);
		TestSupport.tap(pwd.findViewById(R.id.btnOk));
		waitFor(() -> "5".equals(order("3").optString("status")));
		page(a, 3, 0);
		page(a, 4, 1);

		TestSupport.tap(a.findViewById(R.id.tvType4));
		// The verify button on tab 4 opens the code detail. Its serialList extra is a JSON array
		// string holding two entries.
		TestSupport.tap(row(page(a, 4, 1), 0).findViewById(R.id.btnVefiry));
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent codes = shadowOf(a).getNextStartedActivity();
		assertEquals(personVerifyHistoryDetailActivity.class.getName(), codes.getComponent().getClassName());
		assertEquals(2, new org.json.JSONArray(codes.getStringExtra("serialList")).length());
	}

	@Test
	public void orderTypePopupFiltersEveryTab() {
		// Without a status the screen opens on tab 0, which lists all four orders.
		PersonOrderManageActivity a = orders(null);
		page(a, 0, 4);
		// the next tab, opened while its reload for the new type is on the way (the server holds it), lists its order once
		synchronized (server) {
			TestSupport.tap(a.findViewById(R.id.txtTitle));
			TestSupport.tap(a.orderTypePopup.getContentView().findViewById(R.id.orderType3));
			TestSupport.tap(a.findViewById(R.id.tvType1));
		}
		// After settling, the type filter leaves one order on tab 1 and two on tab 0.
		TestSupport.settle(500);
		page(a, 1, 1);
		page(a, 0, 2);
	}

	@Test
	public void orderDetailShowsTheOrderAndCancelsIt() throws Exception {
		PersonOrderManageActivity a = orders("1");
		// The tap goes to child 1 of the row's goods layout, which starts the detail intent.
		View line = ((LinearLayout) row(page(a, 1, 1), 0).findViewById(R.id.layoutGood)).getChildAt(1);
		TestSupport.tap(line);
		Intent i = shadowOf(a).getNextStartedActivity();
		// The recorded intent is used to build the detail activity, so the detail receives the
		// extras the list passed.
		PersonOrderManageDetailActivity d = Robolectric.buildActivity(PersonOrderManageDetailActivity.class, i).setup().get();
		TextView number = d.findViewById(R.id.tvOrderId);
		// The order number loads asynchronously, so the text is polled.
		waitFor(() -> number.getText().toString().contains("20260001"));
		TestSupport.tap(d.findViewById(R.id.layoutSellerDetail));
		assertEquals("1", shadowOf(d).getNextStartedActivity().getStringExtra("id"));

		TestSupport.tap(d.findViewById(R.id.btnCancel));
		RefuseInfoDialog.inputEditText.setText("Found it cheaper");
		TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
		// Cancelling from the detail sets order 1 to status 6, sets RESULT_OK and finishes the
		// screen.
		waitFor(d::isFinishing);
		assertEquals("6", order("1").getString("status"));
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	@Test
	public void verificationCodesListOpensTheCodesWithTheirQrAndTheGoods() throws Exception {
		personVerifyHistoryActivity a = Robolectric.buildActivity(personVerifyHistoryActivity.class).setup().get();
		// One entry is seeded. Its row is tapped at the header count, the first data position.
		waitFor(() -> a.verifyList.size() == 1);
		ListView list = a.pullListView.getListView();
		TestSupport.tapRow(list, list.getHeaderViewsCount());
		Intent i = shadowOf(a).getNextStartedActivity();
		personVerifyHistoryDetailActivity d = Robolectric.buildActivity(personVerifyHistoryDetailActivity.class, i).setup().get();
		// A code row shows the code 3012 and a QR image, and its order area opens goods 1.
		View code = row((ListView) d.findViewById(R.id.lvMyVerifyList), 0);
		assertEquals("3012", ((TextView) code.findViewById(R.id.tv1)).getText().toString());
		assertNotNull(((ImageView) code.findViewById(R.id.ivQrCode)).getDrawable());
		TestSupport.tap(code.findViewById(R.id.layoutOrderId));
		Intent goods = shadowOf(d).getNextStartedActivity();
		assertEquals(ZeroProductDetailActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals("1", goods.getStringExtra("id"));
	}

	/** Picks a camera photo for slot 0 of a review or refund form. */
	static void takePhoto(Activity a) {
		// Tapping slot 0's image opens a chooser. Item 1 of the chooser starts the camera, whose
		// request is answered with a 40 × 40 bitmap in the data extra.
		TestSupport.tap(a.findViewById(R.id.imgPhoto1));
		AlertDialog from = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(from).clickOnItem(1);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void reviewNeedsThirtyCharactersUploadsPhotosAndIsStored() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonMyZeroProductCommentActivity.class)
				.putExtra("orderId", "4").putExtra("itemId", "2");
		PersonMyZeroProductCommentActivity a = Robolectric.buildActivity(PersonMyZeroProductCommentActivity.class, i).setup().get();
		// The fourth star sets score 4, and the stored review carries that score.
		TestSupport.tap(a.findViewById(R.id.imgStart4));
		((EditText) a.findViewById(R.id.etCommentContent)).setText("Good film.");
		// "Good film." has 10 characters and is refused with the minimum-content toast. The later
		// text has 47 characters and passes.
		TestSupport.tap(a.findViewById(R.id.btnSubmit));
		assertEquals(a.getString(R.string.SellerReviewAdd_NoMinContent), ShadowToast.getTextOfLatestToast());

		takePhoto(a);
		// The upload runs in the background, and slot 0's url is filled once it ends. That url is
		// stored as the review image's imgSmall.
		waitFor(() -> a.photoUrls[0].length() > 0);
		((EditText) a.findViewById(R.id.etCommentContent)).setText("A good film, clear sound and comfortable seats.");
		TestSupport.tap(a.findViewById(R.id.btnSubmit));
		waitFor(a::isFinishing);
		List<JSONObject> reviews = server.store.where("goodsReviews", "orderId", "4");
		assertEquals("4", reviews.get(0).getString("score"));
		assertEquals(a.photoUrls[0], reviews.get(0).getJSONArray("imgList").getJSONObject(0).getString("imgSmall"));
		// The order's first goods line is marked as reviewed with "1".
		assertEquals("1", order("4").getJSONArray("goodsList").getJSONObject(0).getString("review"));
	}

	@Test
	public void photoUploadFailureFreesTheSlot() {
		// The screen is built without extras because only the photo slot is exercised. The server
		// is stopped so that the upload fails.
		PersonMyZeroProductCommentActivity a = Robolectric.buildActivity(PersonMyZeroProductCommentActivity.class).setup().get();
		server.stop();
		takePhoto(a);
		// On failure slot 0's status returns to 0, and the HTTP error toast is shown.
		waitFor(() -> a.photoStatus[0] == 0);
		assertEquals(a.getString(R.string.Error_HttpErr), ShadowToast.getTextOfLatestToast());
		// A new server is started so that tearDown has a running one to stop.
		server = TestSupport.startServer();
	}

	/**
	 * Every form gets order type 1 and maxScores 2. A null type asks for a new refund, and
	 * "modify" edits the refund with the given id.
	 */
	PersonMyZeroProductRefundActivity refund(String id, String money, String type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PersonMyZeroProductRefundActivity.class).putExtra("id", id)
				.putExtra("money", money).putExtra("orderType", "1").putExtra("maxScores", 2).putExtra("type", type);
		return Robolectric.buildActivity(PersonMyZeroProductRefundActivity.class, i).setup().get();
	}

	@Test
	public void refundIsRequestedAndEdited() throws Exception {
		PersonMyZeroProductRefundActivity a = refund("2", "5.00", null);
		((EditText) a.findViewById(R.id.etRefundMoney)).setText("3.50");
		((EditText) a.findViewById(R.id.etRefundNum)).setText("3");
		// A count of 3 is over maxScores 2, so submit shows the max hint. The count of 1 typed
		// next is stored as the refund's score.
		TestSupport.tap(a.findViewById(R.id.btnSubmit));
		assertEquals(a.getString(R.string.person_zero_product_refund_max_hint), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.etRefundNum)).setText("1");
		TestSupport.tap(a.findViewById(R.id.layRefundType));
		ListView reasons = a.refundTypeMenu.getContentView().findViewById(R.id.listType);
		// Reason row 1 is stored as refund type "1".
		TestSupport.tapRow(reasons, 1);
		((EditText) a.findViewById(R.id.etRefundContent)).setText("The cinema was closed on the day we went there.");
		TestSupport.tap(a.findViewById(R.id.btnSubmit));
		waitFor(a::isFinishing);
		JSONObject refund = server.store.find("refunds", "orderId", "2");
		assertEquals("1", refund.getString("type"));
		assertEquals("1", refund.getString("score"));
		assertEquals("3.50", refund.getString("money"));

		// The edit form is opened with the stored refund's id. The earlier content must load
		// before it is replaced.
		PersonMyZeroProductRefundActivity edit = refund(refund.getString("id"), "0.00", "modify");
		EditText text = edit.findViewById(R.id.etRefundContent);
		waitFor(() -> text.getText().toString().startsWith("The cinema"));
		text.setText("The cinema was closed on the day and no one answered the phone.");
		TestSupport.tap(edit.findViewById(R.id.btnSubmit));
		waitFor(edit::isFinishing);
		// The JSONObject from find is the row that the save updates, so this earlier reference
		// sees the new content.
		assertTrue(refund.getString("content").endsWith("answered the phone."));
	}
}
