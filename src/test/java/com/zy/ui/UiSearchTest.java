/*
 * Exercises the search screen, its results, the code scanner, the review lists and the image
 * viewer against a local API server started before each test and stopped after it. Search history
 * lives in the "history" shared preferences, under keys made of history, the search type and a
 * slot number: history01 is type 0, slot 1, and history520 is type 5, slot 20. Tests seed and read
 * those keys directly. searchFor() types a word, taps the search button and returns the intent the
 * screen started. Teardown also clears the scanner.image property, which the scanner test points
 * at a generated QR image.
 */
package com.zy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zy.TestSupport;
import com.zy.zy6618.mall.MallListActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import javax.imageio.ImageIO;
import org.json.JSONArray;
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

/** Search, search results, scanner, review list, image viewer. */
@RunWith(RobolectricTestRunner.class)
public class UiSearchTest {
	ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// Cleared so the image path set by one test never reaches a later scanner.
		System.clearProperty("scanner.image");
	}

	/**
	 * Tests seed and check history through this file directly, without going through the UI.
	 */
	static SharedPreferences history() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("history", 0);
	}

	static Activity search(int type) {
		return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	/**
	 * On this screen, btnTitleNearby is the search button. Taking the started intent consumes it,
	 * so a second call sees only its own intent.
	 */
	static Intent searchFor(Activity search, String word) {
		((EditText) search.findViewById(R.id.edtTitleInput)).setText(word);
		TestSupport.tap(search.findViewById(R.id.btnTitleNearby));
		return shadowOf(search).getNextStartedActivity();
	}

	@Test
	public void searchKeepsHistoryAndHotWordsStartASearch() throws Exception {
		// Two seeded entries for type 0: cake in slot 1 and tea in slot 2.
		history().edit().putString("history01", "cake").putString("history02", "tea").commit();
		Activity search = search(0);
		// The input hint is picked from strSearchEditHint by search type, index 0 here.
		assertEquals(search.getResources().getStringArray(R.array.strSearchEditHint)[0],
				((EditText) search.findViewById(R.id.edtTitleInput)).getHint().toString());
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.layHotWord);
		// The hot words come from the server and are added later, two of them here.
		TestSupport.waitFor(() -> hot.getChildCount() == 2);
		// A hot word starts a search with type 1, although this screen was opened with type 0.
		TestSupport.tap(hot.getChildAt(0).findViewById(R.id.txtHot1));
		Intent result = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("Hot pot", result.getStringExtra("input"));
		assertEquals(1, result.getIntExtra("type", 0));
		// Searching for tea, which is already in history, moves it to the front instead of adding
		// a copy; juice then goes in front of it, giving juice|tea|cake.
		assertEquals("tea", searchFor(search, "tea").getStringExtra("input"));
		searchFor(search, "juice");
		assertEquals("juice|tea|cake", history().getString("history01", "") + "|" + history().getString("history02", "") + "|"
				+ history().getString("history03", ""));
		// Clearing asks for confirmation first. The default "x" lets the wait pass only once the
		// key is stored as an empty string, not when it is removed.
		TestSupport.tap(search.findViewById(R.id.btnClearHis));
		TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		TestSupport.waitFor(() -> history().getString("history01", "x").isEmpty());
		assertEquals(0, ((ListView) search.findViewById(R.id.lstHistory)).getAdapter().getCount());
	}

	@Test
	public void historyKeepsTheNewestTwenty() throws Exception {
		// Fills all twenty slots of type 5, from word1 in history51 to word20 in history520.
		SharedPreferences.Editor editor = history().edit();
		for (int i = 1; i <= 20; i++) {
			editor.putString("history5" + i, "word" + i);
		}
		editor.commit();
		Activity search = search(5);
		// The new word takes slot 1 and pushes every entry down one place: word19 lands in slot
		// 20, and word20, the oldest, is dropped, so twenty rows remain.
		searchFor(search, "new");
		assertEquals("new", history().getString("history51", ""));
		assertEquals("word19", history().getString("history520", ""));
		assertEquals(20, ((ListView) search.findViewById(R.id.lstHistory)).getAdapter().getCount());
	}

	@Test
	public void mallSearchOpensTheMallListAndScansFillTheInputOrOpenALink() throws Exception {
		// Type 2 searches open the mall list instead of SearchResultActivity.
		Activity search = search(2);
		Intent mall = searchFor(search, "speaker");
		assertEquals(MallListActivity.class.getName(), mall.getComponent().getClassName());
		// A long press on the same button opens the scanner for a result.
		search.findViewById(R.id.btnTitleNearby).performLongClick();
		Intent scan = shadowOf(search).getNextStartedActivity();
		assertEquals(ScanerActivity.class.getName(), scan.getComponent().getClassName());
		// A plain code is lowercased into the input: ABC-123 becomes abc-123.
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "ABC-123"));
		assertEquals("abc-123", ((EditText) search.findViewById(R.id.edtTitleInput)).getText().toString());
		// Discards any intent the first result started, so the next read sees only the link.
		shadowOf(search).getNextStartedActivity();
		// A code that starts with http in any letter case opens as an ACTION_VIEW intent, with its
		// text left unchanged.
		shadowOf(search).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("code", "HTTP://Shop.example/Item"));
		Intent link = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("HTTP://Shop.example/Item", link.getDataString());
	}

	@Test
	public void scannerReturnsTheDecodedCode() throws Exception {
		// Encodes a URL as a 240 by 240 QR matrix and paints it black on white into a PNG, whose
		// path is then set as the scanner.image property.
		BitMatrix matrix = new QRCodeWriter().encode("http://shop.example/item/1", BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("qrcode", ".png");
		ImageIO.write(image, "png", file);
		System.setProperty("scanner.image", file.getPath());
		// a phone on silent: no beep (Robolectric's media player knows no sound file), still the vibration
		((android.media.AudioManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.AUDIO_SERVICE))
				.setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
		// surfaceCreated is called directly with the preview's holder to start the scanner, which
		// then finishes with the decoded text.
		ScanerActivity scanner = Robolectric.buildActivity(ScanerActivity.class).setup().get();
		scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.preview_view)).getHolder());
		TestSupport.waitFor(scanner::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("http://shop.example/item/1", shadowOf(scanner).getResultIntent().getStringExtra("code"));
		// A successful decode also vibrates for 200 ms, which the vibrator shadow records even
		// with the ringer set to silent.
		assertEquals(200, shadowOf((android.os.Vibrator) scanner.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void searchResultsShowGoodsAndSellersAndOpenThem() throws Exception {
		// Type 1 with the input Pot gives two pages: goods and sellers.
		Intent intent = new Intent().putExtra("input", "Pot").putExtra("type", 1);
		SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) results.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		// The first fragment is the goods page; once its rows arrive, id 6 is first in the default
		// order.
		SearchResultFragment goodsPage = (SearchResultFragment) results.getSupportFragmentManager().getFragments().get(0);
		ListView goods = goodsPage.pullDownListView.getListView();
		TestSupport.waitFor(() -> goods.getAdapter().getCount() > 1);
		assertEquals("6", ((java.util.Map) goods.getAdapter().getItem(0)).get("id"));
		// a sort choice reloads the goods (the filter lists stay), lowest price first
		new SearchSortListener(goodsPage).onFilterSelected("", "", "", 2, 0);
		// The wait checks for id 1 at the top, not only for a count, because the list already held
		// more than one row before the sort.
		TestSupport.waitFor(() -> goods.getAdapter().getCount() > 1 && "1".equals(((java.util.Map) goods.getAdapter().getItem(0)).get("id")));
		// A goods row opens ZeroProductDetailActivity.
		TestSupport.tapRow(goods, 0);
		assertEquals(com.zy.zy6618.local.ZeroProductDetailActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		// Moving the pager to page 1 checks the second radio button, so the tabs follow the pages.
		pager.setCurrentItem(1, false);
		assertTrue(((android.widget.RadioButton) results.findViewById(R.id.rbCategory2)).isChecked());
		ListView sellers = ((SearchResultFragment) results.getSupportFragmentManager().getFragments().get(1)).pullDownListView.getListView();
		TestSupport.waitFor(() -> sellers.getAdapter().getCount() > 1);
		// A seller row opens SellerDetailActivity.
		TestSupport.tapRow(sellers, 0);
		assertEquals(com.zy.zy6618.seller.SellerDetailActivity.class.getName(),
				shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptySearchSaysSo() throws Exception {
		// The input matches nothing, so the outcome checked is the SellerList_NoData toast.
		Intent intent = new Intent().putExtra("input", "no such thing").putExtra("type", 0);
		Activity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> ShadowToast.showedToast(results.getString(R.string.SellerList_NoData)));
	}

	@Test
	public void reviewListPagesFifteenAtATimeAndOpensPhotos() throws Exception {
		// Sixteen reviews for goods z1, one more than a page, each with one small and big image
		// pair and a later time than the one before.
		for (int i = 0; i < 16; i++) {
			server.store.insert("goodsReviews", new JSONObject().put("goodsId", "z1").put("userId", TestSupport.USER).put("score", "4")
					.put("content", "Review " + i).put("time", "2026-12-01 10:" + (10 + i) + ":00")
					.put("imgList", new JSONArray().put(new JSONObject().put("imgSmall", "/img/s.png").put("imgBig", "/img/b.png"))));
		}
		Intent intent = new Intent().putExtra("type", 1).putExtra("id", "z1");
		ReviewListActivity reviews = Robolectric.buildActivity(ReviewListActivity.class, intent).setup().get();
		// The first page holds fifteen reviews, newest first: Review 15 has the latest time.
		TestSupport.waitFor(() -> reviews.reviews.size() == 15);
		assertEquals("Review 15", ((java.util.Map) reviews.reviews.get(0)).get("content"));
		// Loading more fetches the one remaining review, bringing the list to sixteen.
		new ReviewListRefreshListener(reviews).onLoadMore();
		TestSupport.waitFor(() -> reviews.reviews.size() == 16);
		ListView list = reviews.pullDownListView.getListView();
		TestSupport.tap(list.getChildAt(0 - list.getFirstVisiblePosition()).findViewById(R.id.imgPhoto1));
		Intent viewer = shadowOf(reviews).getNextStartedActivity();
		assertEquals(DisplayImageActivity.class.getName(), viewer.getComponent().getClassName());
		// The viewer receives the imgBig path, not imgSmall; only the ending is compared, because
		// the stored path is relative.
		assertTrue(((java.util.Map) ((ArrayList) viewer.getSerializableExtra("data")).get(0)).get("image").toString().endsWith("/img/b.png"));
	}

	@Test
	public void mallProductReviewsShowTheirThreeTexts() throws Exception {
		// Type 2 loads the reviews of mall product 3, two of them.
		Intent intent = new Intent().putExtra("type", 2).putExtra("id", "3");
		ReviewListActivity reviews = Robolectric.buildActivity(ReviewListActivity.class, intent).setup().get();
		TestSupport.waitFor(() -> reviews.reviews.size() == 2);
		ListView list = reviews.pullDownListView.getListView();
		// Builds row 0 through the adapter directly instead of reading a laid-out child.
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Good cotton", ((TextView) row.findViewById(R.id.txtReviewContent1)).getText().toString());
		assertEquals("Tom", ((TextView) row.findViewById(R.id.txtReviewUser)).getText().toString());
	}

	@Test
	public void imageViewerShowsThePageNumberAndLoads() throws Exception {
		// Two full image URLs on the local server, with the viewer opened at pos 1.
		ArrayList<HashMap<String, String>> data = new ArrayList<>();
		for (String name : new String[] { "a", "b" }) {
			HashMap<String, String> image = new HashMap<>();
			image.put("image", server.url() + "/img/" + name + ".png");
			data.add(image);
		}
		Intent intent = new Intent().putExtra("pos", 1).putExtra("data", data);
		DisplayImageActivity viewer = Robolectric.buildActivity(DisplayImageActivity.class, intent).setup().get();
		// The counter is one-based: pos 1 of two images shows 2/2.
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.txtPicNo)).getText().toString());
		android.widget.ImageView image = (android.widget.ImageView) viewer.viewList.get(1).findViewById(R.id.imgDisplay);
		// The wait ends when the second page's image carries the tag_image_scale tag, the sign of
		// a finished load that this test relies on.
		TestSupport.waitFor(() -> image.getTag(R.id.tag_image_scale) != null);
	}
}
