/*
 * Covers CloudDetailActivity and the screens it opens, against a local ApiServer, with the user
 * signed in before each test and signed out after. open builds any activity from an Intent whose
 * string extras come as key/value pairs; detail waits until layDispAll turns visible, the test's
 * sign that the stage has loaded. Tests read and change server.store directly, both to check what
 * screens show and to add records or swap handlers before the next request.
 */
package com.zy.zy6618.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import apiserver.ApiException;
import apiserver.ApiServer;
import com.zy.TestSupport;
import com.zy.ui.GlobalConfig;
import com.zy.ui.OrderPayNewActivity;
import com.zy.ui.R;
import com.zy.utils.PullDownListView;
import com.zy.zy6618.person.PersonLoginActivity;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A cloud item's stage in its three states, buying shares, the success screen, buy records and the stage picker. */
@RunWith(RobolectricTestRunner.class)
public class CloudDetailTest {
	/**
	 * May be replaced mid-test by a restart, so tearDown stops whichever server is current.
	 */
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

	/**
	 * Extras are read as key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException at
	 * extras[i + 1].
	 */
	static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private CloudDetailActivity detail(String id, String stage) {
		CloudDetailActivity activity = open(CloudDetailActivity.class, "id", id, "stage", stage);
		TestSupport.waitFor(() -> activity.findViewById(R.id.layDispAll).getVisibility() == View.VISIBLE);
		return activity;
	}

	static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void stagesShowSellingDrawingAndDrawnStates() throws Exception {
		// Item 3 at stage 1 is on sale: its progress bar shows, with the purchase limit 3 and
		// price "¥10.00" from the store.
		CloudDetailActivity selling = detail("3", "1");
		assertEquals(View.VISIBLE, selling.findViewById(R.id.layBuyProgress).getVisibility());
		assertEquals("3", text(selling, R.id.tvLimit));
		assertEquals("¥10.00", text(selling, R.id.tvCloudPrice));

		CloudDetailActivity drawing = detail("1", "2");
		assertEquals(View.VISIBLE, drawing.findViewById(R.id.layCountDown).getVisibility());
		// While stage 2 is being drawn the buy button points to the next stage, 3.
		assertEquals(drawing.getString(R.string.CloudDetail_BtnNewStage, "3"), text(drawing, R.id.btnCloudBuy));

		CloudDetailActivity drawn = detail("1", "1");
		assertEquals(View.VISIBLE, drawn.findViewById(R.id.layTopUnveilResult).getVisibility());
		assertEquals("Tester", text(drawn, R.id.tvUserName));
		// The winning code is checked against the store's codeUnveil rather than a literal.
		assertEquals(server.store.find("cloudStages", "id", "1").getString("codeUnveil"), text(drawn, R.id.tvWinCode));

		TestSupport.tap(drawn.findViewById(R.id.layAllBuy));
		Intent records = shadowOf(drawn).getNextStartedActivity();
		assertEquals(CloudBuyHistroyActivity.class.getName(), records.getComponent().getClassName());
		CloudBuyHistroyActivity history = open(CloudBuyHistroyActivity.class, "cloudId", "1", "cloudStage", "1");
		PullDownListView buys = history.findViewById(R.id.lvCloudHistory);
		// The count includes the footer row, so minus 1 gives the two buy records.
		TestSupport.waitFor(() -> buys.getListView().getCount() - 1 == 2);
		// A refused refresh leaves the list; once the server answers again, the next pull brings a new record.
		server.register("getCloudBuyList", (data, store) -> {
			throw new ApiException("Busy");
		});
		TestSupport.pullDown(buys, 100, 20);
		// The refusal's message reaches the user as a toast.
		TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Busy"));
		server.stop();
		// A new server from startServer does not have the throwing handler that was registered on
		// the old one.
		server = TestSupport.startServer();
		JSONObject buy = server.store.find("cloudBuys", "id", "1");
		// The copy goes through toString so the new record does not share the stored JSONObject;
		// it gets the next free id.
		server.store.insert("cloudBuys", new JSONObject(buy.toString()).put("id", server.store.nextId("cloudBuys")));
		TestSupport.pullDown(buys, 100, 20);
		TestSupport.waitFor(() -> buys.getListView().getCount() - 1 == 3);

		TestSupport.tap(drawn.findViewById(R.id.layoutPopWindow));
		Intent picker = shadowOf(drawn).getNextStartedActivity();
		// The picker receives the next stage, 3, as newStage.
		assertEquals("3", picker.getStringExtra("newStage"));
		CloudSelectStageActivity stages = Robolectric.buildActivity(CloudSelectStageActivity.class, picker).setup().get();
		GridView grid = (GridView) stages.findViewById(R.id.gridStage);
		assertEquals(3, grid.getAdapter().getCount());
		TestSupport.tapRow(grid, 2);
		// With three cells, tapping the third opens stage "1".
		assertEquals("1", shadowOf(stages).getNextStartedActivity().getStringExtra("stage"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void buyingSharesWithinWhatIsLeftLeadsToPaymentAndSuccess() throws Exception {
		CloudDetailActivity activity = detail("3", "1");
		TestSupport.tap(activity.findViewById(R.id.btnCloudBuy));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		activity.buyNumsEdit.setText("9");
		// Entering 9 is clamped to 3, this stage's limit.
		assertEquals("3", activity.buyNumsEdit.getText().toString());
		activity.buyNumsEdit.setText("2");
		TestSupport.tap(dialog.findViewById(R.id.btnCloudBuy2));
		// The order is created by an async request, so the test waits for the payment screen to
		// start.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderPayNewActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(2, pay.getIntExtra("type", 0));
		String orderId = ((List<HashMap<String, String>>) pay.getSerializableExtra("orderList")).get(0).get("id");
		// The first orderList entry's id names the cloudBuys record, which must hold the two
		// shares entered.
		assertEquals("2", server.store.find("cloudBuys", "id", orderId).getString("numsBuy"));

		// A payment result with orderOk "1" is what makes the detail open the success screen,
		// passing the share count as num.
		shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("orderOk", "1"));
		Intent success = shadowOf(activity).getNextStartedActivity();
		assertEquals(CloudPaySuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("2", success.getStringExtra("num"));

		CloudPaySuccessActivity done = Robolectric.buildActivity(CloudPaySuccessActivity.class, success).setup().get();
		TestSupport.tap(done.findViewById(R.id.layoutBuyCloudDetial));
		assertEquals(CloudMyHistroyDetailActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		TestSupport.tap(done.findViewById(R.id.btnList));
		// The list button ends the success screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		assertTrue(done.isFinishing());
	}

	@Test
	public void loggedOutBuyAsksForTheLoginFirst() {
		// Set after setUp signed in, so only the flag says logged out; tearDown still signs out.
		GlobalConfig.loggedIn = false;
		CloudDetailActivity activity = detail("3", "1");
		TestSupport.tap(((Button) activity.findViewById(R.id.btnCloudBuy)));
		assertEquals(PersonLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
