/*
 * Tests for the goods and score carts in MyShopCartActivity and for the order confirmation in
 * MyShopCartOrderActivity, each run against a freshly started, seeded ApiServer with a signed-in
 * user. The cart opens on the ViewPager page named by its "page" extra (0 goods, 1 score), and the
 * tests check quantities, selections and deletions both on screen and in the goodsCart, scoreCart
 * and orders tables. Checkout is followed through the intents each screen starts, and those
 * intents' extras are read or fed to the next activity. buyNow builds by hand the same kind of
 * orderList the confirmation screen takes.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.AddressEditActivity;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;
import com.zy.zy6618.mall.MallOrderActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods and score carts and the order confirmation (seeds: stubs/server seed/cart.json, mall.json). */
@RunWith(RobolectricTestRunner.class)
public class ShopCartTest {
	/**
	 * The server for this test; its store tables are both seeded further and checked by the tests.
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
	}

	/**
	 * The "page" extra picks the pager page the cart opens on: 0 shows goods, 1 shows score items.
	 */
	MyShopCartActivity cart(int page) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyShopCartActivity.class).putExtra("page", page);
		return Robolectric.buildActivity(MyShopCartActivity.class, i).setup().get();
	}

	/** The goods cart page once its seller blocks are shown. */
	LinearLayout sellers(MyShopCartActivity a, int count) {
		// goodsFragment's view exists only after setup, which cart() has already run.
		LinearLayout sellers = a.goodsFragment.getView().findViewById(R.id.laySellerList);
		// Waits for this exact number of seller blocks, so any other count never satisfies the
		// wait.
		waitFor(() -> sellers.getChildCount() == count);
		return sellers;
	}

	/**
	 * The signed-in user's goods cart rows as the server holds them now.
	 */
	List<JSONObject> cartLines() {
		return server.store.where("goodsCart", "userId", TestSupport.USER);
	}

	/**
	 * Taps the latest dialog's positive button, then idles the main looper so work posted by the
	 * click runs before the caller checks.
	 */
	static void confirm() {
		TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cartShowsTheGoodsAndTheScorePages() {
		MyShopCartActivity a = cart(0);
		sellers(a, 2);
		TestSupport.tap(a.findViewById(R.id.tvScore));
		ListView products = a.scoreFragment.getView().findViewById(R.id.lvProduct);
		waitFor(() -> products.getCount() == 1);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals(1, ((ViewPager) cart(1).findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void scoreCartClampsTheQuantityChecksOutAndDeletes() throws Exception {
		MyShopCartActivity a = cart(1);
		ListView list = a.scoreFragment.getView().findViewById(R.id.lvProduct);
		waitFor(() -> list.getCount() == 1);
		// btnAddrOk is the score page's checkout button here.
		TestSupport.tap(a.findViewById(R.id.btnAddrOk));
		assertEquals(a.getString(R.string.MyShopCart_NoSelHint), ShadowToast.getTextOfLatestToast());

		TestSupport.tap(GoodsOrderTest.row(list, 0).findViewById(R.id.txtNumsBuy));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edtBuyNums)).setText("99");
		TestSupport.tap(dialog.findViewById(R.id.btnOk));
		waitFor(() -> "20".equals(server.store.find("scoreCart", "id", "1").optString("numsBuy"))
				&& "20".equals(((TextView) GoodsOrderTest.row(list, 0).findViewById(R.id.txtNumsBuy)).getText().toString()));
		// the stock falls to 5: a change to 19 is refused and the row takes what is left
		server.store.find("scoreProducts", "id", "1").getJSONArray("attribList").getJSONObject(0).put("nums", "5");
		TestSupport.tap(GoodsOrderTest.row(list, 0).findViewById(R.id.txtNumsBuy));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edtBuyNums)).setText("19");
		TestSupport.tap(dialog.findViewById(R.id.btnOk));
		// With stock set to 5, asking for 19 gets the stock toast and the row shows 5.
		waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("Only 5 left in stock"));
		assertEquals("5", ((TextView) GoodsOrderTest.row(list, 0).findViewById(R.id.txtNumsBuy)).getText().toString());

		// After selecting the row, checkout starts MallOrderActivity with the clamped quantity 5
		// in its productList.
		TestSupport.tap(GoodsOrderTest.row(list, 0).findViewById(R.id.chkSelProduct));
		TestSupport.tap(a.findViewById(R.id.btnAddrOk));
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(MallOrderActivity.class.getName(), order.getComponent().getClassName());
		List<Map<String, String>> products = (List<Map<String, String>>) order.getSerializableExtra("productList");
		assertEquals("5", products.get(0).get("nums"));

		// The title button shown here deletes the selected score items; after confirm the list and
		// the user's scoreCart rows are both empty.
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnTitleNearby).getVisibility());
		TestSupport.tap(a.findViewById(R.id.btnTitleNearby));
		confirm();
		waitFor(() -> list.getCount() == 0);
		assertTrue(server.store.where("scoreCart", "userId", TestSupport.USER).isEmpty());
	}

	@Test
	public void goodsCartKeepsQuantitiesInStockSettlesAndDeletesAll() throws Exception {
		server.store.find("goodsCart", "id", "3").put("numsBuy", "25");
		server.store.table("goodsCart").add(new JSONObject().put("id", "4").put("userId", TestSupport.USER).put("goodsId", "7")
				.put("sellerId", "1").put("numsBuy", "3"));
		MyShopCartActivity a = cart(0);
		LinearLayout sellers = sellers(a, 2);
		LinearLayout goods = sellers.getChildAt(0).findViewById(R.id.layGoodsList);
		View hotPot = goods.getChildAt(0), wine = goods.getChildAt(1);
		// goods with no stock limit keep their quantity
		assertEquals("3", ((TextView) goods.getChildAt(2).findViewById(R.id.tvGoodsNums)).getText().toString());
		TestSupport.tap(wine.findViewById(R.id.btnNumsAdd));
		waitFor(() -> "3".equals(((TextView) wine.findViewById(R.id.tvGoodsNums)).getText().toString()));
		assertEquals("3", server.store.find("goodsCart", "id", "2").getString("numsBuy"));
		// the seller's count and the settle take the quantity set: 1 + 3 + 3
		assertEquals("7 items", ((TextView) sellers.getChildAt(0).findViewById(R.id.tvSellerNums)).getText().toString());
		// Minus on hot pot at its lowest quantity gives the minimum toast; plus on the other
		// seller's first goods gives the maximum toast.
		TestSupport.tap(hotPot.findViewById(R.id.btnNumsDec));
		assertEquals(a.getString(R.string.MyShopCart_NumsMinHint), ShadowToast.getTextOfLatestToast());
		LinearLayout other = sellers.getChildAt(1).findViewById(R.id.layGoodsList);
		TestSupport.tap(other.getChildAt(0).findViewById(R.id.btnNumsAdd));
		assertEquals(a.getString(R.string.MyShopCart_NumsMaxHint), ShadowToast.getTextOfLatestToast());

		// Checking a seller's box checks that seller's goods too, as the wine's box shows.
		TestSupport.tap(sellers.getChildAt(0).findViewById(R.id.chkSellerSel));
		assertTrue(((CheckBox) wine.findViewById(R.id.chkGoodsSel)).isChecked());
		TestSupport.tap(a.goodsFragment.getView().findViewById(R.id.btnOk));
		Intent confirm = shadowOf(a).getNextStartedActivity();
		assertEquals(MyShopCartOrderActivity.class.getName(), confirm.getComponent().getClassName());
		// Checkout from the goods cart passes type 1 to the confirmation screen; buyNow passes 0.
		assertEquals(1, confirm.getIntExtra("type", 0));
		// the zero-price goods makes an order of its own; the shipped goods one per seller
		List<Map> orders = (List<Map>) confirm.getSerializableExtra("orderList");
		assertEquals(2, orders.size());
		// numsBuy is compared with the int 3, so the map holds an Integer here, not the string
		// "3".
		assertEquals(3, ((Map) ((List) orders.get(1).get("goodsList")).get(0)).get("numsBuy"));

		// Select all, delete and confirm empty both the server's cart and the seller list on
		// screen.
		TestSupport.tap(a.goodsFragment.getView().findViewById(R.id.chkSelAll));
		TestSupport.tap(a.findViewById(R.id.btnTitleNearby));
		confirm();
		waitFor(() -> cartLines().isEmpty());
		waitFor(() -> sellers.getChildCount() == 0);
	}

	@Test
	public void orderConfirmMakesOneUnpaidOrderPerBlockAndEmptiesTheCart() throws Exception {
		MyShopCartActivity a = cart(0);
		sellers(a, 2);
		TestSupport.tap(a.goodsFragment.getView().findViewById(R.id.chkSelAll));
		TestSupport.tap(a.goodsFragment.getView().findViewById(R.id.btnOk));
		MyShopCartOrderActivity o = Robolectric.buildActivity(MyShopCartOrderActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		LinearLayout blocks = o.findViewById(R.id.layOrderList);
		waitFor(() -> blocks.getChildCount() == 3);
		assertEquals("Express", ((TextView) blocks.getChildAt(1).findViewById(R.id.tvTransitName)).getText().toString());
		assertTrue(((TextView) o.findViewById(R.id.txtAddrName)).getText().toString().endsWith("Tester"));

		// Submitting empties the cart; the server then holds four orders with status "1".
		TestSupport.tap(o.findViewById(R.id.btnOrderOk));
		waitFor(() -> cartLines().isEmpty());
		List<JSONObject> unpaid = server.store.where("orders", "status", "1");
		assertEquals(4, unpaid.size());
		// 2 x 25.00 and Express for 2 items (6 + 1)
		assertEquals("57.00", unpaid.get(2).getString("money"));
		// the order's own dialog, not the request's progress dialog (a ProgressDialog is an AlertDialog too)
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		confirm();
		// Confirming the dialog opens the order list filtered to status "1".
		Intent orders = shadowOf(o).getNextStartedActivity();
		assertEquals(PersonOrderManageActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("1", orders.getStringExtra("orderStatus"));
	}

	/** A "buy now" list as the goods detail screen builds it. */
	static Intent buyNow(String goodsId, String sellerId) {
		Map<String, Object> goods = new HashMap<>();
		goods.put("goodsId", goodsId);
		goods.put("goodsName", "Seafood Platter");
		goods.put("goodsImage", "");
		goods.put("goodsType", "2");
		goods.put("goodsAttrib", "");
		goods.put("goodsMoney", "49.00");
		goods.put("goodsScore", "0");
		goods.put("numsBuy", "1");
		ArrayList<Object> goodsList = new ArrayList<>();
		goodsList.add(goods);
		HashMap<String, Object> seller = new HashMap<>();
		// Key and value alternate in this array, and the loop steps by 2, so the array must have
		// even length; it holds 11 pairs.
		String[] keys = { "index", "0", "sellerId", sellerId, "sellerName", "Red Pot", "sellerFavour", "", "supportArrivePay", "0",
				"orderType", "0", "transitId", "0", "transitMoney", "0", "buyMemo", "", "arrivePay", "0", "receiveTel", "" };
		for (int i = 0; i < keys.length; i += 2) {
			seller.put(keys[i], keys[i + 1]);
		}
		seller.put("goodsList", goodsList);
		ArrayList<Object> orderList = new ArrayList<>();
		orderList.add(seller);
		// Type 0 marks a buy-now order, where the cart sends 1.
		return new Intent(RuntimeEnvironment.getApplication(), MyShopCartOrderActivity.class).putExtra("type", 0).putExtra("orderList", orderList);
	}

	@Test
	public void buyNowGoesToPaymentAndWithoutAnAddressOpensTheAddressForm() throws Exception {
		MyShopCartOrderActivity o = Robolectric.buildActivity(MyShopCartOrderActivity.class, buyNow("3", "1")).setup().get();
		LinearLayout blocks = o.findViewById(R.id.layOrderList);
		waitFor(() -> blocks.getChildCount() == 1);
		TestSupport.tap(o.findViewById(R.id.btnOrderOk));
		waitFor(() -> server.store.table("orders").size() == 5);
		// Waits until a started activity is queued, since it is started only after the order
		// request returns.
		waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
		Intent pay = shadowOf(o).getNextStartedActivity();
		assertEquals(OrderPayNewActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("49.00", ((Map) ((List) pay.getSerializableExtra("orderList")).get(0)).get("money"));
		// the order screen waits for the payment screen's answer, then closes
		assertFalse(o.isFinishing());
		// The payment screen's result with orderOk "1" gives the thank-you toast and closes the
		// order screen.
		shadowOf(o).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("orderOk", "1"));
		assertEquals("Payment made: thank you", ShadowToast.getTextOfLatestToast());
		assertTrue(o.isFinishing());

		// With every address removed, a new confirmation screen starts the address form with type
		// 1 without any tap.
		server.store.table("addresses").clear();
		MyShopCartOrderActivity none = Robolectric.buildActivity(MyShopCartOrderActivity.class, buyNow("3", "1")).setup().get();
		waitFor(() -> shadowOf(none).peekNextStartedActivity() != null);
		Intent form = shadowOf(none).getNextStartedActivity();
		assertEquals(AddressEditActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(1, form.getIntExtra("type", 0));
	}
}
