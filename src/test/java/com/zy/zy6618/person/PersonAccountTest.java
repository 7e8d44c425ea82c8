/*
 * Exercises the signed-in user's favourites, review lists, account screens (score history,
 * recharge cards, the Anhuitong money page) and score gifts through Robolectric against an
 * ApiServer. start starts the server, signs in and keeps the user's row from server.store in user,
 * and several assertions read score and anhuitong from that object afterwards. Tests seed or clear
 * store tables before building a screen, show most screens with visible so layout and isShown
 * reflect real state, and wait on list row counts that leave out the footer.
 */
package com.zy.zy6618.person;

import static com.zy.TestSupport.waitFor;
import static com.zy.zy6618.person.PersonLoginTest.click;
import static com.zy.zy6618.person.PersonLoginTest.toast;
import static com.zy.zy6618.person.PersonLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.R;
import com.zy.utils.PullDownListView;
import com.zy.zy6618.local.ZeroProductDetailActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Favourites, my reviews, my account (score, recharge, Anhuitong money page), score gifts. */
@RunWith(RobolectricTestRunner.class)
public class PersonAccountTest {
	ApiServer server;
	/**
	 * Looked up once per test; later checks read score and anhuitong from this object rather than
	 * finding the user again.
	 */
	JSONObject user;

	@Before
	public void start() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn();
		user = server.store.find("users", "id", TestSupport.USER);
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	static <T extends Activity> T visible(Class<T> c, Intent i) {
		// visible() attaches the window, so rows are laid out and isShown works, which getChildAt
		// on list rows and the error-layout check rely on.
		return Robolectric.buildActivity(c, i).setup().visible().get();
	}

	/** The rows of the first list on the screen, without the list's footer. */
	static int rows(Activity a) {
		ListView list = ((PullDownListView) a.findViewById(R.id.list)).getListView();
		// Subtracting footers leaves data rows: a list showing one favourite plus a footer counts
		// 2 and reports 1.
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void favouriteGoodsListOpenAndDeleteAfterConfirm() throws Exception {
		// Clearing favorites first makes the inserted row the only one, so the list must show
		// exactly 1 row and then 0.
		server.store.table("favorites").clear();
		server.store.insert("goods", new JSONObject().put("id", "g1").put("sellerId", "s1").put("title", "Green tea").put("image", "/img/g1.png")
				.put("goodsType", "3").put("money", "12.00").put("score", "0").put("price", "15.00"));
		server.store.insert("favorites", new JSONObject().put("userId", TestSupport.USER).put("type", "goods").put("itemId", "g1").put("time", "2026-01-01 10:00:00"));
		Activity a = visible(PersonMyCollectActivity.class, null);
		waitFor(() -> rows(a) == 1);
		ListView list = ((PullDownListView) a.findViewById(R.id.list)).getListView();
		TestSupport.tapRow(list, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		// Class name and id are joined in one string so a mismatch in either shows both values in
		// the failure.
		assertEquals(ZeroProductDetailActivity.class.getName() + " g1", open.getComponent().getClassName() + " " + open.getStringExtra("id"));
		// The long-click listener is called directly at position 0; only after the positive button
		// is pressed is the favourite deleted, and the wait needs both the table and the list
		// empty.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		waitFor(() -> server.store.table("favorites").isEmpty() && rows(a) == 0);
	}

	@Test
	public void myReviewsListToReviewAndReviewedWithDetail() throws Exception {
		// Stopping the server before the screen opens makes the first load fail and the error
		// layout show; a new server is then started and seeded before the retry.
		server.stop();
		Activity a = visible(PersonMyCommentActivity.class, null);
		waitFor(() -> a.findViewById(R.id.layNetError).isShown());
		server = TestSupport.startServer();
		server.store.table("orders").clear();
		// One order with status 5 and an unreviewed item g2 feeds the to-review list; one
		// goodsReviews row for item g3 feeds the reviewed list.
		server.store.insert("orders", new JSONObject().put("userId", TestSupport.USER).put("status", "5").put("goodsList",
				new JSONArray().put(new JSONObject().put("id", "g2").put("title", "Cake").put("image", "/img/g2.png").put("review", "0"))));
		server.store.table("goodsReviews").clear();
		server.store.insert("goodsReviews", new JSONObject().put("userId", TestSupport.USER).put("orderId", "9").put("itemId", "g3")
				.put("goodsId", "2").put("score", "4").put("content", "Very good").put("imgList", new JSONArray()).put("time", "2026-01-02 10:00:00"));
		// a retry after the failed load shows the list in place of the error
		TestSupport.tap(a.findViewById(R.id.btnNetRetry));
		waitFor(() -> rows(a) == 1 && !a.findViewById(R.id.layNetError).isShown());
		ListView list = ((PullDownListView) a.findViewById(R.id.list)).getListView();
		TestSupport.tap(list.getChildAt(0).findViewById(R.id.btnComment));
		Intent write = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonMyZeroProductCommentActivity.class.getName() + " g2", write.getComponent().getClassName() + " " + write.getStringExtra("itemId"));

		PersonLoginTest.tab(a, R.id.tvHasReview);
		ListView reviewed = null;
		// Picks the reviewed page by its num argument, 2; reviewed stays null if no fragment has
		// that argument.
		for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("num") == 2) {
				reviewed = ((PullDownListView) f.getView().findViewById(R.id.list)).getListView();
			}
		}
		ListView done = reviewed;
		waitFor(() -> done.getCount() - done.getFooterViewsCount() == 1);
		TestSupport.tap(done.getChildAt(0).findViewById(R.id.btnComment));
		Activity d = visible(PersonMyCommentDetailActivity.class, shadowOf(a).getNextStartedActivity());
		waitFor(() -> "Very good".equals(((TextView) d.findViewById(R.id.tvComment)).getText().toString()));
		// A score of 4 gives the fourth star icon_star1_big and the fifth icon_star3_big.
		assertEquals(R.drawable.icon_star1_big, shadowOf(((ImageView) d.findViewById(R.id.imgStart4)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_star3_big, shadowOf(((ImageView) d.findViewById(R.id.imgStart5)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void scoreHistoryAndRechargeCards() throws Exception {
		FragmentActivity a = visible(PersonMyCountActivity.class, null);
		PullDownListView pull = a.findViewById(R.id.lvMyCountList);
		ListView history = pull.getListView();
		waitFor(() -> history.getCount() - history.getFooterViewsCount() == 1);
		// a pull down does not leave the list in a refresh that nothing ends
		TestSupport.pullDown(pull, 100, 20);
		// The first child of the PullDownListView going back to height 0 after the pull shows the
		// pull-down area has closed.
		assertEquals(0, pull.getChildAt(0).getLayoutParams().height);

		click(a, R.id.btnRechange);
		Intent recharge = shadowOf(a).getNextStartedActivity();
		PersonReChangeScoreActivity r = Robolectric.buildActivity(PersonReChangeScoreActivity.class, recharge).setup().get();
		// Card 600010002 is refused as already used; 600010001 with its password is accepted,
		// after which the user's score reads 600.
		type(r, R.id.etEnterCardNum, "600010002");
		type(r, R.id.etEnterCardPwd, "4726");
		click(r, R.id.btnRechange);
		waitFor(() -> String.valueOf(toast()).contains("already been used"));
		type(r, R.id.etEnterCardNum, "600010001");
		type(r, R.id.etEnterCardPwd, "8531");
		click(r, R.id.btnRechange);
		waitFor(r::isFinishing);
		assertEquals("600", user.optString("score"));

		// Handing RESULT_OK back for the recharge intent makes the account screen reload: the
		// limit shows 600, the history gains a second entry, and the score is saved in the
		// pref_file_name preferences.
		shadowOf(a).receiveResult(recharge, Activity.RESULT_OK, null);
		waitFor(() -> ((TextView) a.findViewById(R.id.tvCurLimit)).getText().toString().contains("600")
				&& history.getCount() - history.getFooterViewsCount() == 2);
		assertEquals("600", a.getSharedPreferences("pref_file_name", 0).getString("score", ""));
	}

	@Test
	public void moneyPageOffersAnhuitongBindThenShowsTheMoneyHistory() throws Exception {
		FragmentActivity a = visible(PersonMyCountActivity.class, null);
		// The money tab shows a bind form while the user has no Anhuitong account; after binding
		// aht1000 the button is gone and a history list is shown.
		PersonLoginTest.tab(a, R.id.tvMoney);
		waitFor(() -> a.findViewById(R.id.btnBind) != null);
		type(a, R.id.etEnterUser, "aht1000");
		type(a, R.id.etEnterPwd, "aht123");
		click(a, R.id.btnBind);
		waitFor(() -> "aht1000".equals(user.optString("anhuitong")) && a.findViewById(R.id.btnBind) == null);
		ListView money = null;
		// assertNotNull below fails the test if no PersonMyScoreManageFragment was found.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof PersonMyScoreManageFragment) {
				money = ((PullDownListView) f.getView().findViewById(R.id.lvMyCountList)).getListView();
			}
		}
		ListView list = money;
		assertNotNull(list);
		waitFor(() -> list.getCount() - list.getFooterViewsCount() == 1);
	}

	@Test
	public void scoreGiftShowsMyCodeAndMovesScore() throws Exception {
		PersonScoreGiftActivity a = Robolectric.buildActivity(PersonScoreGiftActivity.class).setup().get();
		// Tapping the code layout puts a bitmap of the user's QR code into ivQrCode.
		click(a, R.id.layoutQrcode);
		assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap());
		click(a, R.id.ivScanQrcode);
		assertEquals(com.zy.ui.ScanerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Typing the phone alone starts the lookup, with no button: an unknown number gives a
		// toast, a known one fills the nickname Friend.
		type(a, R.id.etEnterUser, "13000000000");
		waitFor(() -> String.valueOf(toast()).contains("Unknown account"));
		type(a, R.id.etEnterUser, "13900139000");
		waitFor(() -> "Friend".equals(((TextView) a.findViewById(R.id.etEnterNick)).getText().toString()));
		// 3000 is refused for lack of score; 30 is then accepted, moving the user to 470 and the
		// friend to 110.
		type(a, R.id.etEnterNums, "3000");
		click(a, R.id.btnGift);
		// giftDialog is the screen's own field; its OK button sends the gift after the info text
		// shows nickname and amount.
		TestSupport.tap(a.giftDialog.findViewById(R.id.btnOk));
		waitFor(() -> String.valueOf(toast()).contains("Not enough score"));
		type(a, R.id.etEnterNums, "30");
		click(a, R.id.btnGift);
		assertEquals(a.getString(R.string.person_score_gift_dialog_info, "Friend", "30"),
				((TextView) a.giftDialog.findViewById(R.id.tvInfo)).getText().toString());
		TestSupport.tap(a.giftDialog.findViewById(R.id.btnOk));
		waitFor(() -> "470".equals(user.optString("score")));
		assertEquals("110", server.store.find("users", "id", "13900139000").optString("score"));
	}

	@Test
	public void aReviewWrittenFromToReviewTakesItsGoodsOffThatList() throws Exception {
		server.store.table("orders").clear();
		// Two unreviewed items, g2 and g3, in one order with status 5 give two to-review rows.
		server.store.insert("orders", new JSONObject().put("userId", TestSupport.USER).put("status", "5").put("goodsList", new JSONArray()
				.put(new JSONObject().put("id", "g2").put("title", "Cake").put("image", "/img/g2.png").put("review", "0"))
				.put(new JSONObject().put("id", "g3").put("title", "Tea").put("image", "/img/g3.png").put("review", "0"))));
		Activity a = visible(PersonMyCommentActivity.class, null);
		waitFor(() -> rows(a) == 2);
		ListView list = ((PullDownListView) a.findViewById(R.id.list)).getListView();
		TestSupport.tap(list.getChildAt(0).findViewById(R.id.btnComment));
		Intent write = shadowOf(a).getNextStartedActivity();
		Activity w = visible(PersonMyZeroProductCommentActivity.class, write);
		TestSupport.tap(w.findViewById(R.id.imgStart5));
		type(w, R.id.etCommentContent, "Fresh and sweet, the cream was light and the box arrived whole.");
		TestSupport.tap(w.findViewById(R.id.btnSubmit));
		waitFor(w::isFinishing);
		// Handing RESULT_OK back for the write intent makes the list reload, so only g3 is left;
		// each row is a Map whose itemId names the item.
		shadowOf(a).receiveResult(write, Activity.RESULT_OK, null);
		waitFor(() -> rows(a) == 1);
		assertEquals("g3", ((java.util.Map) list.getItemAtPosition(0)).get("itemId"));
	}
}
