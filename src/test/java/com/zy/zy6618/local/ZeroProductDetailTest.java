/*
 * Exercises the goods detail screen on seeded goods. It covers what the screen shows, how the buy
 * button follows the sale window, and favourites on and off. It also covers buying a chosen
 * quantity, login first when signed out, a sold-out goods, and sharing. Every test signs in after
 * starting the server and signs out before stopping it. open() returns only when the layout is
 * visible and both the reviews and the other-goods loads have ended. Store changes, including a
 * clock offset, are made before a screen is opened so that it reads them.
 */
package com.zy.zy6618.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.zy6618.person.MyShopCartOrderActivity;
import com.zy.zy6618.person.PersonLoginActivity;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods detail: its states, favourites, buying, the cart and sharing, on the seeded goods. */
@RunWith(RobolectricTestRunner.class)
public class ZeroProductDetailTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Tests that need the signed-out path clear GlobalConfig.loggedIn themselves.
		TestSupport.signIn();
	}

	@After
	public void tearDown() {
		TestSupport.signOut();
		server.stop();
	}

	/**
	 * Each call builds a new activity for the goods id, so it reads the store as it is now. Ready
	 * means the whole layout shows and both progress bars, for reviews and for the seller's other
	 * goods, are gone.
	 */
	private ZeroProductDetailActivity open(String id) {
		ZeroProductDetailActivity activity = Robolectric.buildActivity(ZeroProductDetailActivity.class,
				new Intent().putExtra("id", id)).setup().get();
		TestSupport.waitFor(() -> activity.findViewById(R.id.layoutDisplayAll).getVisibility() == View.VISIBLE
				&& activity.findViewById(R.id.pbLoadReview).getVisibility() == View.GONE
				&& activity.findViewById(R.id.pbLoadOtherBuy).getVisibility() == View.GONE);
		return activity;
	}

	/**
	 * The countdown drives this button's clickability and label.
	 */
	private static Button buy(Activity activity) {
		return (Button) activity.findViewById(R.id.btnBuyNow);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsTheGoodsReviewsAndTheSellersOtherGoods() throws Exception {
		ZeroProductDetailActivity activity = open("6");
		// Goods 6 belongs to seller 1. That seller's detail, map, buy notes and phone are checked
		// next.
		assertEquals("Spicy Hot Pot Base", text(activity, R.id.tvGoodTitle));
		assertEquals("Red Pot Hot Pot", text(activity, R.id.tvShopTitle2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutSellerGoodBuy).getVisibility());
		// goods 7 and 8 of the same seller, not the goods itself
		assertEquals(2, ((ListView) activity.findViewById(R.id.lvOtherGoods)).getCount());
		// The seller row starts a screen carrying seller id 1.
		TestSupport.tap(activity.findViewById(R.id.layoutSellerDetail));
		assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
		TestSupport.tap(activity.findViewById(R.id.layoutShopAddr));
		// The third argument is the allowed delta, so any longitude within 0.001 of 121.43 passes.
		assertEquals(121.43, shadowOf(activity).getNextStartedActivity().getDoubleExtra("DestLon", 0), 0.001);
		TestSupport.tap(activity.findViewById(R.id.layoutBuyDetail));
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("content").contains("four pots"));
		// the seller's landline is dialled like a mobile number
		TestSupport.tap(activity.findViewById(R.id.ivPhone));
		// The number is started as a tel: URI with its area code and dash kept.
		assertEquals("tel:0576-88000001", shadowOf(activity).getNextStartedActivity().getDataString());

		// With a third goods of the seller, the preview keeps two and "more" brings the third.
		server.store.insert("goods", new JSONObject(server.store.find("goods", "id", "8").toString()).put("id", server.store.nextId("goods")));
		// Only the id of the copied goods 8 is replaced, so the copy keeps the same seller. That
		// seller then has three other goods.
		ZeroProductDetailActivity more = open("6");
		assertEquals(2, ((ListView) more.findViewById(R.id.lvOtherGoods)).getCount());
		TestSupport.tap(more.findViewById(R.id.layoutMoreGoods));
		TestSupport.waitFor(() -> ((ListView) more.findViewById(R.id.lvOtherGoods)).getCount() == 3);

		// Goods 1 has reviews, and their score shows as 4.5.
		ZeroProductDetailActivity reviewed = open("1");
		assertEquals("4.5", text(reviewed, R.id.tvCommentScore));
	}

	@Test
	public void countdownEnablesBuyingOnlyInsideTheWindow() {
		// Goods 3 is inside its sale window and goods 2 is not yet. Both follow from the seeded
		// times and the server's clock.
		ZeroProductDetailActivity running = open("3");
		assertTrue(buy(running).isClickable());
		assertEquals(running.getString(R.string.zero_product_buy_now), buy(running).getText().toString());

		ZeroProductDetailActivity before = open("2");
		assertFalse(buy(before).isClickable());
		assertEquals(before.getString(R.string.zero_product_buy_before), buy(before).getText().toString());

		// Moving the server clock ahead by 2 × 24 × 3600000 ms, two days, takes goods 3 past its
		// end. The button then shows the ended text.
		server.store.clockOffset = 2 * 24 * 3600000L;
		ZeroProductDetailActivity ended = open("3");
		assertEquals(ended.getString(R.string.zero_product_buy_end), buy(ended).getText().toString());
	}

	@Test
	public void favouriteOnAndOffAndLoginFirstWhenLoggedOut() {
		ZeroProductDetailActivity activity = open("3");
		// The first tap stores a goods favourite with item id 3. The second tap removes it,
		// leaving no goods favourites.
		TestSupport.tap(activity.findViewById(R.id.btnTitleCollect));
		TestSupport.waitFor(() -> activity.findViewById(R.id.btnTitleCollect).isSelected());
		assertEquals("3", server.store.where("favorites", "type", "goods").get(0).optString("itemId"));
		TestSupport.tap(activity.findViewById(R.id.btnTitleCollect));
		TestSupport.waitFor(() -> !activity.findViewById(R.id.btnTitleCollect).isSelected());
		assertTrue(server.store.where("favorites", "type", "goods").isEmpty());

		// Signed out, the same favourite button starts the login screen.
		GlobalConfig.loggedIn = false;
		TestSupport.tap(activity.findViewById(R.id.btnTitleCollect));
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonLoginActivity.class.getName(), login.getComponent().getClassName());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buyNowOpensTheOrderWithTheChosenQuantity() {
		ZeroProductDetailActivity activity = open("3");
		TestSupport.tap(buy(activity));
		// The dialog's root is reached through its quantity box, so OK is looked up in the same
		// view tree.
		View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edtBuyNums).getRootView();
		((EditText) dialog.findViewById(R.id.edtBuyNums)).setText("2");
		TestSupport.tap(dialog.findViewById(R.id.btnOk));
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyShopCartOrderActivity.class.getName(), order.getComponent().getClassName());
		// The order extra is a list of sellers. Each seller has a goodsList whose rows hold
		// numsBuy as a string.
		Map seller = (Map) ((List) order.getSerializableExtra("orderList")).get(0);
		assertEquals("2", ((Map) ((List) seller.get("goodsList")).get(0)).get("numsBuy"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void loggedOutBuyLogsInThenOrdersOnePiece() {
		// Cleared before the screen opens, so the buy tap leads to login.
		GlobalConfig.loggedIn = false;
		ZeroProductDetailActivity activity = open("3");
		TestSupport.tap(buy(activity));
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonLoginActivity.class.getName(), login.getComponent().getClassName());
		// Answering the login with RESULT_OK makes the screen start the order, with one piece.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
		Map seller = (Map) ((List) shadowOf(activity).getNextStartedActivity().getSerializableExtra("orderList")).get(0);
		assertEquals("1", ((Map) ((List) seller.get("goodsList")).get(0)).get("numsBuy"));
	}

	@Test
	public void soldOutGoodsCannotBeBought() {
		// Goods 5 is sold out. The tap shows the confirm error toast and starts nothing, so the
		// next started activity is null.
		ZeroProductDetailActivity activity = open("5");
		TestSupport.tap(buy(activity));
		assertEquals(activity.getString(R.string.order_confirm_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareOpensTheDialogAndReportsItsMessage() {
		ZeroProductDetailActivity activity = open("1");
		TestSupport.tap(activity.findViewById(R.id.btnTitleShare));
		// A DialogFragment is shown through a posted transaction, so the main looper is idled
		// before the fragment is looked up by its tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("shareDialog");
		assertNotNull(share);
		TestSupport.tap(share.getDialog().findViewById(R.id.layoutWeixin));
		// Only that some toast appears is checked, not its text.
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}
}
