/*
 * Robolectric tests for the seller screens, run signed out against a freshly started ApiServer:
 * the seller list with paging and category, sort and nearby popups, seller detail, its goods list,
 * album, review tabs and a text page. The tests drive views through TestSupport taps and wait for
 * the activities' own fields (sellerAdapter, pageIndex, sortType, nearbyRange, albums, reviews) to
 * reach the seeded counts. Started intents are read off the activity's shadow one at a time, so
 * the order of started calls matters. The list tests page by scrolling to the end through toEnd,
 * which lets the footer load the next page.
 */
package com.zy.zy6618.seller;

import static com.zy.TestSupport.settle;
import static com.zy.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.R;
import com.zy.zy6618.local.ZeroProductDetailActivity;
import com.zy.zy6618.person.PersonLoginActivity;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The seller list with its filter bar, seller detail, goods list, album, reviews and text page. */
@RunWith(RobolectricTestRunner.class)
public class SellerScreensTest {
	ApiServer server;

	@Before
	public void start() {
		server = TestSupport.startServer();
		// Signing out makes the favourite test meet the login prompt first.
		TestSupport.signOut();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each call yields the next one
	 * started.
	 */
	static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The item rows of the popup's list, after a tap on the header button (the list named by id). */
	static ListView openPopup(SellerListActivity a, int button, int list) {
		TestSupport.tap(a.findViewById(button));
		// Reads the application's latest popup, so this must run right after the tap that opened
		// it.
		PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) popup.getContentView().findViewById(list);
		return lv;
	}

	static void tap(ListView lv, int row) {
		TestSupport.tapRow(lv, row);
	}

	/**
	 * Adapter items are maps; key names the field read, such as "title".
	 */
	static Object seller(SellerListActivity a, int i, String key) {
		return ((Map) a.sellerAdapter.getItem(i)).get(key);
	}

	@Test
	public void sellerListPagesFiltersAndOpensSeller() {
		SellerListActivity a = Robolectric.buildActivity(SellerListActivity.class).setup().get();
		// The first page holds at least 15 sellers.
		waitFor(() -> a.sellerAdapter.getCount() >= 15);
		assertEquals("Red Pot Hot Pot", seller(a, 0, "title"));
		// the refresh icon locates through the location stand-in and keeps the place for the next loads
		String[][] place = { { "city", "Taizhou" }, { "district", "Jiaojiang" }, { "street", "Harbour Road" }, { "streetNumber", "18" },
				{ "longitude", "121.43" }, { "latitude", "28.68" } };
		for (String[] p : place) {
			System.setProperty("baidu.location." + p[0], p[1]);
		}
		// The location properties are cleared in finally, so no later test sees this place even
		// when the wait fails.
		try {
			TestSupport.tap(a.findViewById(R.id.btnRefresh));
			// The address text joins city, district, street and number with no separators.
			waitFor(() -> text(a, R.id.txtAddress).equals("TaizhouJiaojiangHarbour Road18"));
		} finally {
			for (String[] p : place) {
				System.clearProperty("baidu.location." + p[0]);
			}
		}
		// 16 sellers in the city: at the list's end the last one loads on its own, then the list ends
		ListView list = a.sellerListView.getListView();
		// The footer row is the parent of its text view.
		View footer = (View) a.findViewById(R.id.pulldown_footer_text).getParent();
		// The first scroll to the end loads the sixteenth seller; the second asks for a further
		// page that brings nothing, after which pageIndex is 3 and the footer text is hidden.
		toEnd(list);
		waitFor(() -> a.sellerAdapter.getCount() == 16);
		toEnd(list);
		settle(300);
		assertEquals(3, a.pageIndex);
		assertEquals(View.GONE, footer.findViewById(R.id.pulldown_footer_text).getVisibility());

		// category: the Food group (row 1), then its "all" sub row
		ListView main = openPopup(a, R.id.btnFilterCategory, R.id.lstFilterMain);
		tap(main, 1);
		// The sub list sits in the same parent as the main list of the popup.
		ListView sub = (ListView) ((View) main.getParent()).findViewById(R.id.lstFilterSub);
		tap(sub, 0);
		// The Food group's "all" row leaves five sellers, and the header takes the group's name.
		waitFor(() -> a.sellerAdapter.getCount() == 5);
		assertEquals("Food", text(a, R.id.txtFilterCategory));

		// sort: "best rated" closes its own popup and sends iSort 2
		ListView sorts = openPopup(a, R.id.btnSort, R.id.lstSort);
		tap(sorts, 2);
		waitFor(() -> a.sortType == 2 && a.sellerAdapter.getCount() == 5 && "Sweet Cakes".equals(seller(a, 0, "title")));
		assertEquals("Best rated", text(a, R.id.txtSort));
		assertFalse(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		// nearby: row 0, then 1000 m
		ListView positions = openPopup(a, R.id.btnFilterPostion, R.id.lstFilterMain);
		tap(positions, 0);
		ListView distances = (ListView) ((View) positions.getParent()).findViewById(R.id.lstFilterSub);
		tap(distances, 1);
		waitFor(() -> "1000".equals(a.nearbyRange) && a.sellerAdapter.getCount() == 2);
		assertEquals("Red Pot Hot Pot", seller(a, 0, "title"));

		// Tapping this row opens the detail of seller "4"; the find button then starts a screen
		// with type 1.
		TestSupport.tapRow(a.sellerListView.getListView(), 1);
		Intent detail = started(a);
		assertEquals(SellerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("4", detail.getStringExtra("id"));
		TestSupport.tap(a.findViewById(R.id.btnTitleFind));
		assertEquals(1, started(a).getIntExtra("type", 0));
	}

	/**
	 * Waits until the name shows, meaning the detail load has finished.
	 */
	SellerDetailActivity detail(String id) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SellerDetailActivity.class).putExtra("id", id);
		SellerDetailActivity a = Robolectric.buildActivity(SellerDetailActivity.class, i).setup().get();
		waitFor(() -> text(a, R.id.txtName).length() > 0);
		return a;
	}

	@Test
	public void detailShowsGoodsReviewsAndOthersAlsoSaw() throws Exception {
		// five goods: four rows show, and "more" leads to the rest
		for (int i = 1; i <= 2; i++) {
			// Round-tripping through a string gives an independent copy of goods 6, stored under
			// ids -1 and -2.
			server.store.insert("goods", new JSONObject(server.store.find("goods", "id", "6").toString()).put("id", String.valueOf(-i)));
		}
		SellerDetailActivity a = detail("1");
		assertEquals("4.5", text(a, R.id.txtSellerScore));
		LinearLayout goods = (LinearLayout) a.findViewById(R.id.layGoodsList);
		LinearLayout reviews = (LinearLayout) a.findViewById(R.id.layReviewList);
		// Waits for the goods, reviews and zero-price lists together, since each fills from its
		// own load.
		waitFor(() -> goods.getChildCount() == 8 && reviews.getChildCount() == 4
				&& ((LinearLayout) a.findViewById(R.id.layZeroList)).getChildCount() > 0);
		assertEquals("All reviews (3)", text(a, R.id.tvReviewMore));
		// four other food sellers: two rows of two
		LinearLayout saw = (LinearLayout) a.findViewById(R.id.laySawList);
		assertEquals(2, saw.getChildCount());
		TestSupport.tap(saw.getChildAt(0).findViewById(R.id.laySaw2));
		assertEquals(SellerDetailActivity.class.getName(), started(a).getComponent().getClassName());
		// The second goods child leads to item "8"; the phone row dials the seller's number and
		// "more" passes sellerId 1.
		TestSupport.tap(goods.getChildAt(1).findViewById(R.id.layItem));
		Intent item = started(a);
		assertEquals(ZeroProductDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("8", item.getStringExtra("id"));
		TestSupport.tap(a.findViewById(R.id.layTel));
		assertEquals("tel:0576-88000001", started(a).getData().toString());
		TestSupport.tap(a.findViewById(R.id.btnGoodsMore));
		assertEquals("1", started(a).getStringExtra("sellerId"));
	}

	@Test
	public void oneOthersAlsoSawItemStillLoadsTheRest() {
		// Seller 7 has one other seller seen: a single row whose second slot is invisible.
		SellerDetailActivity a = detail("7");
		LinearLayout saw = (LinearLayout) a.findViewById(R.id.laySawList);
		assertEquals(1, saw.getChildCount());
		assertEquals("Green Tours", ((TextView) saw.findViewById(R.id.txtSawTitle1)).getText().toString());
		assertEquals(View.INVISIBLE, saw.findViewById(R.id.laySaw2).getVisibility());
		// the review load ran: no reviews hide the section
		waitFor(() -> a.findViewById(R.id.layReview).getVisibility() == View.GONE);
	}

	@Test
	public void favouriteAsksForLoginThenTogglesAndShareCopiesTheLink() {
		SellerDetailActivity a = detail("2");
		TestSupport.tap(a.findViewById(R.id.btnTitleCollect));
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PersonLoginActivity.class.getName(), login.getComponent().getClassName());
		TestSupport.signIn();
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		waitFor(() -> a.findViewById(R.id.btnTitleCollect).isSelected());
		assertEquals(1, server.store.where("favorites", "itemId", "2").size());
		TestSupport.tap(a.findViewById(R.id.btnTitleCollect));
		waitFor(() -> !a.findViewById(R.id.btnTitleCollect).isSelected());
		assertEquals(0, server.store.where("favorites", "itemId", "2").size());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

		// settle between taps gives the share dialog fragment time to show or close; the WeChat
		// choice only toasts its unsupported message, while copy puts the share text for seller
		// "2" on the clipboard.
		TestSupport.tap(a.findViewById(R.id.btnTitleShare));
		settle(100);
		TestSupport.tap(FragmentShareDialogHost.view(a).findViewById(R.id.layoutWeixin));
		assertEquals(a.getString(R.string.share_unSupport_copy), ShadowToast.getTextOfLatestToast());
		settle(100);
		TestSupport.tap(a.findViewById(R.id.btnTitleShare));
		settle(100);
		TestSupport.tap(FragmentShareDialogHost.view(a).findViewById(R.id.layoutCopy));
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(a.getString(R.string.Share_SellerInforHint2, "2"), clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/** The share dialog's view, found through the activity's fragment manager. */
	static class FragmentShareDialogHost {
		static View view(SellerDetailActivity a) {
			// The dialog is looked up by the "shareDialog" tag; assertNotNull fails right away
			// when it is not showing.
			android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("shareDialog");
			assertNotNull(f);
			return f.getView();
		}
	}

	@Test
	public void productListShowsTheSellersGoods() {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra("sellerId", "1");
		ProductListActivity a = Robolectric.buildActivity(ProductListActivity.class, i).setup().get();
		// The goods list sits in the view with id lvReviewList; seller 1 has four items and the
		// first opens item "8".
		ListView list = ((com.zy.utils.PullDownListView) a.findViewById(R.id.lvReviewList)).getListView();
		waitFor(() -> list.getAdapter().getCount() == 4);
		TestSupport.tapRow(list, 0);
		Intent item = started(a);
		assertEquals(ZeroProductDetailActivity.class.getName(), item.getComponent().getClassName());
		assertEquals("8", item.getStringExtra("id"));
	}

	@Test
	public void albumPagesPhotosAndSwitchesTabs() {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AlbumListActivity.class).putExtra("sellerId", "1");
		AlbumListActivity a = Robolectric.buildActivity(AlbumListActivity.class, i).setup().get();
		// tabs: Dishes, Rooms and the "all" tab last; Dishes (21 photos) first, 20 and a "more" footer
		waitFor(() -> a.albums.size() == 21 && a.albumAdapter.getFooterView().getState() == 1);
		// The tab views carry ids set in code; 10002 is the "All" tab.
		assertEquals("All", ((TextView) a.findViewById(10002)).getText().toString());
		GridView grid = (GridView) a.findViewById(R.id.gridAlbum);
		// Scrolls to the last photo before tapping the footer that loads the rest.
		grid.setSelection(20);
		TestSupport.tap(a.albumAdapter.getFooterView());
		waitFor(() -> a.albums.size() == 21 && a.albums.get(20) != null);
		// Tab 10001 has two photos; tapping the second opens the viewer at pos 1 with the data
		// extra.
		TestSupport.tap(a.findViewById(10001));
		waitFor(() -> a.albums.size() == 2 && a.albums.get(1) != null);
		TestSupport.tapRow(grid, 1);
		Intent photo = started(a);
		assertEquals(1, photo.getIntExtra("pos", -1));
		assertTrue(photo.hasExtra("data"));
	}

	@Test
	public void reviewTabsShowAllOrThoseWithPhotos() {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SellerReviewActivity.class).putExtra("sellerId", "1");
		SellerReviewActivity a = Robolectric.buildActivity(SellerReviewActivity.class, i).setup().get();
		// Both pages are read up front; "all" gets three reviews and a 4.0 score, the photo tab
		// two after it is chosen.
		SellerReviewFragment all = page(a, 0), photos = page(a, 1);
		waitFor(() -> all.reviews != null && all.reviews.size() == 3);
		assertEquals("4.0", ((TextView) all.getView().findViewById(R.id.txtSellerScore)).getText().toString());
		TestSupport.tap(a.findViewById(R.id.rbCategory2));
		waitFor(() -> photos.reviews != null && photos.reviews.size() == 2);
	}

	static SellerReviewFragment page(SellerReviewActivity a, int i) {
		// Builds the tag FragmentPagerAdapter gives its pages; findFragmentByTag returns null for
		// a page not yet added.
		return (SellerReviewFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
	}

	@Test
	public void featurePageShowsItsTitleAndText() {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeatureDisplayActivity.class)
				.putExtra("title", "Rules").putExtra("content", "Earn points by buying.");
		FeatureDisplayActivity a = Robolectric.buildActivity(FeatureDisplayActivity.class, i).setup().get();
		assertEquals("Rules", text(a, R.id.txtTitle));
		assertEquals("Earn points by buying.", text(a, R.id.txtContent));
	}

	/** Scrolled to the last row, where the footer shows and loads the next page on its own. */
	static void toEnd(ListView list) {
		// Retried inside waitFor until layout puts the last row on screen; selecting the
		// second-to-last row, 14 when there are 16, brings the last into view.
		waitFor(() -> {
			list.setSelection(list.getCount() - 2);
			return list.getLastVisiblePosition() == list.getCount() - 1;
		});
	}

	@Test
	public void sellerListLoadsMoreAgainAfterAPullOrASortReloadsPageOne() {
		SellerListActivity a = Robolectric.buildActivity(SellerListActivity.class).setup().get();
		ListView list = a.sellerListView.getListView();
		waitFor(() -> a.sellerAdapter.getCount() == 15);
		toEnd(list);
		waitFor(() -> a.sellerAdapter.getCount() == 16);
		list.setSelection(0);
		settle(100);
		TestSupport.pullDown(a.sellerListView, 100, 20);
		waitFor(() -> a.sellerAdapter.getCount() == 15);
		toEnd(list);
		waitFor(() -> a.sellerAdapter.getCount() == 16);

		tap(openPopup(a, R.id.btnSort, R.id.lstSort), 3);
		waitFor(() -> a.sortType == 3 && a.sellerAdapter.getCount() == 15);
		toEnd(list);
		waitFor(() -> a.sellerAdapter.getCount() == 16);
	}
}
