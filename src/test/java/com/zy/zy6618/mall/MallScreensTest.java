/*
 * Covers the score mall. It tests the product list with its score-range filter, and the product
 * detail with favourites and the attribute and quantity dialog that adds to the cart. It also
 * tests the order screen, which confirms and hands off to payment, asks for an address when none
 * exists, or closes when no transit option fits. Helpers read text by view id, find a view by its
 * exact text in a depth-first walk, and report the class of the next started activity. Seeds are
 * changed through server.store before a screen is built, so the screen loads the changed data.
 */
package com.zy.zy6618.mall;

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
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.AddressEditActivity;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;
import com.zy.ui.ReviewListActivity;
import com.zy.zy6618.person.MyShopCartActivity;
import com.zy.zy6618.seller.FeatureDisplayActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The score mall list, product detail and order confirmation, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MallScreensTest {
	ApiServer server;

	@Before
	public void start() {
		server = TestSupport.startServer();
		TestSupport.signIn();
	}

	@After
	public void stop() {
		// Stops the server first and signs out after it, the reverse of setUp's order.
		server.stop();
		TestSupport.signOut();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		// Looks up the id under the window's decor view, the top of the activity's view tree.
		return text(a.getWindow().getDecorView(), id);
	}

	/** The first view under root that shows the text. */
	static View withText(View root, String text) {
		// The walk is depth-first in child order and matches the whole text exactly. When two
		// views show "L", the one earlier in the tree is returned.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		// The instanceof test sits in the loop condition, so a view that is not a ViewGroup skips
		// the loop and returns null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Returns null when nothing was started. Otherwise it returns the class name, and the
		// intent is taken off the queue, so a second call sees the next one.
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void listFiltersByScoreRangeAndOpensHelp() {
		MallListActivity a = Robolectric.buildActivity(MallListActivity.class).setup().get();
		// Both the seven products and the category load must be done before the header and the
		// filter are used.
		waitFor(() -> a.products.size() == 7 && a.categoryLoaded);
		assertEquals(View.VISIBLE, a.findViewById(R.id.layHeader).getVisibility());

		TestSupport.tap(a.findViewById(R.id.btnMallFilter));
		ListView popup = (ListView) a.popupWindow.getContentView().findViewById(R.id.lstSort);
		// Row 2 of the popup is the 101-500 range, which leaves only the umbrella.
		TestSupport.tapRow(popup, 2);
		waitFor(() -> a.products.size() == 1);
		assertEquals("Travel Umbrella", ((Map) a.products.get(0)).get("title"));
		assertEquals("101-500", a.filterText.getText().toString());

		// The left title text opens the feature display screen.
		TestSupport.tap(a.findViewById(R.id.txtTitleLeft));
		assertEquals(FeatureDisplayActivity.class.getName(), started(a));
	}

	@Test
	public void detailFavouritesAndAddsToCartWithinStock() throws Exception {
		// Blue is sold in L only here.
		server.store.find("scoreProducts", "id", "3").getJSONArray("attribList").remove(2);
		// The detail is built after the store edit, so it loads product 3 with index 2 gone from
		// its attribute list.
		MallDetailActivity a = Robolectric.buildActivity(MallDetailActivity.class, new Intent().putExtra("id", "3")).setup().get();
		waitFor(() -> text(a, R.id.txtProductTitle).equals("Cotton T-shirt"));
		// The title and the first review load separately, so each one is waited for.
		waitFor(() -> text(a, R.id.txtReviewUser).equals("Tom"));
		TestSupport.tap(a.findViewById(R.id.layReview));
		assertEquals(ReviewListActivity.class.getName(), started(a));

		TestSupport.tap(a.findViewById(R.id.btnTitleCollect));
		waitFor(() -> a.btnCollect.isSelected());
		// The favourite is stored in the favorites table with item id 3.
		assertEquals(1, server.store.where("favorites", "itemId", "3").size());

		TestSupport.tap(a.findViewById(R.id.btnAddShopCart));
		View buy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Red, then M, then Blue selects a pair that the edited attributes no longer hold, so OK
		// is refused with the toast.
		TestSupport.tap(withText(buy, "Red"));
		TestSupport.tap(withText(buy, "M"));
		TestSupport.tap(withText(buy, "Blue"));
		TestSupport.tap(buy.findViewById(R.id.btnSelAttribOk));
		assertEquals(a.getString(R.string.MallDetail_BuyNoNumsAttrib), ShadowToast.getTextOfLatestToast());
		// A tap on a selected size clears it. M is cleared, L is selected, then cleared, so
		// selectedSize is empty, and the next tap selects L again.
		TestSupport.tap(withText(buy, "M"));
		TestSupport.tap(withText(buy, "L"));
		TestSupport.tap(withText(buy, "L"));
		assertEquals("", a.selectedSize);
		TestSupport.tap(withText(buy, "L"));
		// Three taps of plus end at 2, the cap for this colour and size. The cap shows both in
		// buyNums and in the box.
		for (int i = 0; i < 3; i++) {
			TestSupport.tap(buy.findViewById(R.id.btnAddNum));
		}
		assertEquals(2, a.buyNums);
		assertEquals("2", text(buy, R.id.edtBuyNums));
		// a number typed into the box is what goes into the cart
		((EditText) buy.findViewById(R.id.edtBuyNums)).setText("1");

		TestSupport.tap(buy.findViewById(R.id.btnSelAttribOk));
		// The cart row is found by size id 304, and its numsBuy must be the typed 1 rather than
		// buyNums.
		waitFor(() -> server.store.where("scoreCart", "sizeId", "304").size() == 1);
		assertEquals("1", server.store.find("scoreCart", "sizeId", "304").optString("numsBuy"));
		// the "added" dialog, not the request's progress dialog (a ProgressDialog is an AlertDialog too)
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
				&& ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL) != null);
		// The neutral button of the added dialog leads to the cart. Idling the looper lets the
		// click run before the start is read.
		TestSupport.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyShopCartActivity.class.getName(), started(a));
	}

	/**
	 * Builds the extra the order screen reads: productList with one line of strings, priced at
	 * 10.00 money and 800 score per piece, in Blue size L. Only the product id, size id and count
	 * differ between tests.
	 */
	static Intent orderOf(String id, String sizeId, String nums) {
		Map<String, String> line = new HashMap<>();
		line.put("id", id);
		line.put("name", "Product " + id);
		line.put("priceMoney", "10.00");
		line.put("priceScore", "800");
		line.put("colorId", "3");
		line.put("colorName", "Blue");
		line.put("sizeId", sizeId);
		line.put("sizeName", "L");
		line.put("nums", nums);
		List<Map<String, String>> lines = new ArrayList<>();
		lines.add(line);
		// lines is declared as List, which is not Serializable. The cast to ArrayList lets
		// putExtra take its Serializable overload.
		return new Intent().putExtra("productList", (ArrayList<Map<String, String>>) lines);
	}

	@Test
	public void orderIsConfirmedAndHandedToPayment() throws Exception {
		// A cart row for product 3 in size 304 is seeded so the confirmation can be seen to remove
		// it.
		server.store.table("scoreCart").add(new JSONObject().put("id", "9").put("userId", TestSupport.USER)
				.put("productId", "3").put("sizeId", "304").put("numsBuy", "2"));
		MallOrderActivity a = Robolectric.buildActivity(MallOrderActivity.class, orderOf("3", "304", "2")).setup().get();
		waitFor(() -> a.findViewById(R.id.layDispAll).getVisibility() == View.VISIBLE);
		assertEquals("Tester", text(a, R.id.txtAddrName));
		// Express: 10.00 for the first piece + 2.00 for the second
		assertTrue(text(a, R.id.txtMnyTransit).endsWith("12.00"));

		// Confirming writes order 6. Two pieces at 10.00 plus 12.00 transit give 32.00 money, and
		// 2 × 800 gives 1600 score. Its status is 1, and cart row 9 is deleted.
		TestSupport.tap(a.findViewById(R.id.btnOrderOk));
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		JSONObject order = server.store.find("mallOrders", "id", "6");
		assertEquals("1", order.optString("status"));
		assertEquals("32.00", order.optString("money"));
		assertEquals("1600", order.optString("score"));
		assertTrue(server.store.where("scoreCart", "id", "9").isEmpty());
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderPayNewActivity.class.getName(), pay.getComponent().getClassName());
		// Payment gets type 0 and an order list with one entry holding the new order's id.
		assertEquals(0, pay.getIntExtra("type", -1));
		assertEquals("6", ((Map) ((List) pay.getSerializableExtra("orderList")).get(0)).get("id"));
		// the order screen waits for the payment screen's answer, then closes
		assertFalse(a.isFinishing());
		// A result with orderOk 1 makes the screen show the success toast and finish.
		shadowOf(a).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("orderOk", "1"));
		assertEquals(a.getString(R.string.MallOrderPay_OkHint), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void orderWithoutAddressOpensNewAddress() {
		// With the addresses table empty, the screen starts the address editor, with type 1,
		// without any tap.
		server.store.table("addresses").clear();
		MallOrderActivity a = Robolectric.buildActivity(MallOrderActivity.class, orderOf("3", "304", "1")).setup().get();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AddressEditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	public void orderWithNoTransitOptionsShowsErrorAndCloses() {
		// Product 7 in size 701 has no transit option. The content stays hidden, and the error
		// dialog's positive button closes the screen once the looper runs.
		MallOrderActivity a = Robolectric.buildActivity(MallOrderActivity.class, orderOf("7", "701", "1")).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, a.findViewById(R.id.layDispAll).getVisibility());
		TestSupport.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
