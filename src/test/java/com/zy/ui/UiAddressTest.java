/*
 * Drives the address screens under Robolectric against a local API server, then checks both what
 * each screen shows or returns and what the server's address table holds afterwards. Each test
 * gets a server that is started and signed into before it runs, and stopped and signed out after
 * it. The helper mine() reads the signed-in user's address rows, and list() waits for a list
 * adapter to reach an expected count. Screens are built with a type extra that selects the mode.
 * Their outcome is read back through Robolectric's activity shadow: the result code, the result
 * intent, or the next activity started.
 */
package com.zy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import apiserver.ApiServer;
import com.zy.TestSupport;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Address list and edit, region picker, seller's position. */
@RunWith(RobolectricTestRunner.class)
public class UiAddressTest {
	/**
	 * Replaced in setUp before every test; tests read and write its store directly to seed rows
	 * and to check what the screens saved.
	 */
	ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		TestSupport.signIn();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		TestSupport.signOut();
	}

	/**
	 * Rows of the addresses table whose userId is the test user; the assertions check the store
	 * rather than the screen after each action.
	 */
	List<JSONObject> mine() {
		return server.store.where("addresses", "userId", TestSupport.USER);
	}

	/**
	 * Blocks until the adapter is set and holds exactly count rows, because the rows may arrive
	 * after setup() returns; it returns the same view so callers can tap rows once the data is
	 * there.
	 */
	static ListView list(Activity a, int id, int count) {
		ListView list = (ListView) a.findViewById(id);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void selectModeReturnsTheTappedOrThePreselectedAddress() throws Exception {
		// Type 0 opens the selector in pick mode, and the id extra "1" names the preselected
		// address.
		Intent intent = new Intent().putExtra("type", 0).putExtra("id", "1");
		Activity sel = Robolectric.buildActivity(AddressSelActivity.class, intent).setup().get();
		// Tapping the only row returns RESULT_OK with the address as one string: the region text
		// joined directly to the street, with no separator.
		TestSupport.tapRow(list(sel, R.id.lvAddrReceive, 1), 0);
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		assertEquals("ZhejiangTaizhouJiaojiang1 Harbour Road", shadowOf(sel).getResultIntent().getStringExtra("addr"));

		// A second selector is left with Back instead of a tap, and its result intent still
		// carries the preselected address, checked here through its contact name.
		Activity back = Robolectric.buildActivity(AddressSelActivity.class, intent).setup().get();
		list(back, R.id.lvAddrReceive, 1);
		back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Tester", shadowOf(back).getResultIntent().getStringExtra("name"));
	}

	@Test
	public void manageModeEditsAddsAndDeletesAfterAConfirm() throws Exception {
		// Copies the existing row through a JSON string round trip so the copy is a separate
		// object, then gives it id 2, a non-default flag and the name Other; it shows as the
		// second row.
		server.store.insert("addresses", new JSONObject(mine().get(0).toString()).put("id", "2").put("isDefault", "0").put("name", "Other"));
		Activity manage = Robolectric.buildActivity(AddressSelActivity.class, new Intent().putExtra("type", 1)).setup().get();
		ListView list = list(manage, R.id.lvAddrReceive, 2);
		// In manage mode (type 1), a tap opens the edit screen for that row, with the row's fields
		// as extras, instead of returning a result.
		TestSupport.tapRow(list, 1);
		Intent edit = shadowOf(manage).getNextStartedActivity();
		assertEquals(AddressEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("Other", edit.getStringExtra("name"));
		// The long press on row 0, the default address, is sent straight to the listener; the row
		// is deleted only after the dialog's positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
		// After the delete, the remaining row 2 has been promoted from isDefault 0 to 1, so the
		// user still has one default address.
		assertEquals("2", mine().get(0).getString("id"));
		assertEquals("1", mine().get(0).getString("isDefault"));
		// The OK button in manage mode starts a screen with type 1, the same extra the next test
		// uses to open AddressEditActivity for a new address.
		TestSupport.tap(manage.findViewById(R.id.btnAddrOk));
		assertEquals(1, shadowOf(manage).getNextStartedActivity().getIntExtra("type", 0));
	}

	@Test
	public void newAddressChecksEachFieldThenSavesAsDefault() throws Exception {
		// Type 1 opens an empty form; each OK press must stop at the first missing field and toast
		// its hint, in the order region, street, name, telephone, zip.
		Activity edit = Robolectric.buildActivity(AddressEditActivity.class, new Intent().putExtra("type", 1)).setup().get();
		int[] hints = { R.string.AddressSel_NoReginHint, R.string.AddressSel_NoStreetHint, R.string.AddressSel_NoUserHint,
				R.string.AddressSel_NoTelHint, R.string.AddressSel_NoZipHint };
		// Index 0 has no edit text: the first pass fills the region from the picker's result
		// instead of typing it; the two arrays are walked with the same index.
		int[] fields = { 0, R.id.edtAddrStreet, R.id.edtAddrName, R.id.edtAddrTel, R.id.edtAddrZip };
		for (int i = 0; i < hints.length; i++) {
			// The region pass checks that the region row launches SelectRegionActivity, and that
			// feeding back its result (province 33, city 0576, region 057602) satisfies the region
			// check.
			if (i == 0) {
				TestSupport.tap(edit.findViewById(R.id.btnAddrOk));
				assertEquals(edit.getString(hints[0]), ShadowToast.getTextOfLatestToast());
				TestSupport.tap(edit.findViewById(R.id.layAddrRegion));
				Intent pick = shadowOf(edit).getNextStartedActivity();
				assertEquals(SelectRegionActivity.class.getName(), pick.getComponent().getClassName());
				shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("provinceId", "33").putExtra("cityId", "0576")
						.putExtra("id", "057602").putExtra("region", "ZhejiangTaizhouHuangyan"));
				// Skips the generic assertion below, because the region hint was already checked
				// before the picker was opened.
				continue;
			}
			// All fields before i are filled by now, so OK must complain about field i; filling it
			// afterwards moves the next pass on to the next hint.
			TestSupport.tap(edit.findViewById(R.id.btnAddrOk));
			assertEquals(edit.getString(hints[i]), ShadowToast.getTextOfLatestToast());
			((EditText) edit.findViewById(fields[i])).setText("Field " + i);
		}
		((android.widget.CheckBox) edit.findViewById(R.id.chkAddrDefault)).setChecked(true);
		// With every field filled and the default box checked, saving adds a row and finishes the
		// screen.
		TestSupport.tap(edit.findViewById(R.id.btnAddrOk));
		TestSupport.waitFor(edit::isFinishing);
		assertEquals(2, mine().size());
		// Saving the new address as default clears the flag on the old row 0, leaving one default:
		// the new row 1 holds 1, with the picker's region and city ids.
		assertEquals("0", mine().get(0).getString("isDefault"));
		assertEquals("057602", mine().get(1).getString("regionId"));
		assertEquals("0576", mine().get(1).getString("cityId"));
		assertEquals("1", mine().get(1).getString("isDefault"));
	}

	@Test
	public void editScreenDeletesAfterAConfirm() throws Exception {
		// Type 0 with id 1 edits the existing address; the regionName extra is shown as given in
		// the region text view.
		Intent intent = new Intent().putExtra("type", 0).putExtra("id", "1").putExtra("regionName", "ZhejiangTaizhouJiaojiang");
		Activity edit = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
		assertEquals("ZhejiangTaizhouJiaojiang", ((TextView) edit.findViewById(R.id.txtAddrRegion)).getText().toString());
		// Delete asks for confirmation first; only the positive button removes the row, after
		// which the screen finishes and the user has no addresses left.
		TestSupport.tap(edit.findViewById(R.id.btnAddrDel));
		TestSupport.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		TestSupport.waitFor(edit::isFinishing);
		assertTrue(mine().isEmpty());
	}

	/**
	 * Defaults to tapping; the three-argument form also lets a caller only wait for the name to
	 * appear.
	 */
	static void pick(Activity picker, String name) {
		pick(picker, name, true);
	}

	/** Waits until the picker lists the name, then taps it. */
	static void pick(Activity picker, String name, boolean tap) {
		ListView list = (ListView) picker.findViewById(R.id.listRegion);
		// A one-element array, because the lambda cannot assign a local; it carries the found
		// index out of the wait.
		int[] at = { -1 };
		TestSupport.waitFor(() -> {
			// The adapter is re-read on every poll, so a list whose contents change between levels
			// is followed; a found name still returns false until the list is VISIBLE.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (name.equals(((java.util.Map) list.getAdapter().getItem(i)).get("name"))) {
					at[0] = i;
					return list.getVisibility() == android.view.View.VISIBLE;
				}
			}
			return false;
		});
		// If the name never appeared, at[0] is still -1 here, so callers pass only names they
		// expect to be listed.
		if (tap) {
			TestSupport.tapRow(list, at[0]);
		}
	}

	@Test
	public void regionPickerStepsDownAndBackUp() throws Exception {
		// With no extras, the picker starts at the province list; each pick steps one level down,
		// from province to city to region.
		Activity picker = Robolectric.buildActivity(SelectRegionActivity.class).setup().get();
		pick(picker, "Zhejiang");
		pick(picker, "Taizhou");
		pick(picker, "Jiaojiang", false);
		// Once the province and the city are chosen, layoutRegion holds two children.
		assertEquals(2, ((android.view.ViewGroup) picker.findViewById(R.id.layoutRegion)).getChildCount());
		// Back at the region level goes up one step to the city list instead of closing, so
		// Taizhou can be picked again.
		picker.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pick(picker, "Taizhou");
		pick(picker, "Huangyan");
		// The result names the region by its own id and by the three level names joined without
		// separators.
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("057602", result.getStringExtra("id"));
		assertEquals("ZhejiangTaizhouHuangyan", result.getStringExtra("region"));
	}

	@Test
	public void cityWithoutRegionsIsPickedItself() throws Exception {
		// Presetting the province and the city opens the picker directly at the region list of
		// that city.
		Intent preset = new Intent().putExtra("provinceId", "33").putExtra("provinceName", "Zhejiang").putExtra("cityId", "0571")
				.putExtra("cityName", "Hangzhou");
		Activity picker = Robolectric.buildActivity(SelectRegionActivity.class, preset).setup().get();
		pick(picker, "Xihu");
		assertEquals("057102", shadowOf(picker).getResultIntent().getStringExtra("id"));
		// A second picker with the same preset shows two rows at that level; after the tap on the
		// view with id 101, Jinhua can be picked, and it is returned itself with its city id and a
		// two-part region name.
		picker = Robolectric.buildActivity(SelectRegionActivity.class, preset).setup().get();
		list(picker, R.id.listRegion, 2);
		TestSupport.tap(picker.findViewById(101));
		pick(picker, "Jinhua");
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("0579", shadowOf(picker).getResultIntent().getStringExtra("id"));
		assertEquals("ZhejiangJinhua", shadowOf(picker).getResultIntent().getStringExtra("region"));
	}

	@Test
	public void positionShowsTheDestinationAndFallsBackWithoutAMapApp() throws Exception {
		// The destination's coordinates and labels arrive as extras; the shop name is shown and
		// the title comes from a fixed string.
		Intent intent = new Intent().putExtra("DestLon", 121.4).putExtra("DestLat", 28.6).putExtra("DestName", "Harbour Cafe")
				.putExtra("DestAddress", "1 Harbour Road");
		Activity pos = Robolectric.buildActivity(PostionActivity.class, intent).setup().get();
		assertEquals("Harbour Cafe", ((TextView) pos.findViewById(R.id.tvShopName)).getText().toString());
		assertEquals(pos.getString(R.string.Title_Postiion), ((TextView) pos.findViewById(R.id.txtTitle)).getText().toString());
		// With no map app available in the test environment, the button toasts the
		// Postion_NoBaiduMap hint and starts an intent with the market scheme instead.
		TestSupport.tap(pos.findViewById(R.id.btnTitleNearby));
		assertEquals(pos.getString(R.string.Postion_NoBaiduMap), ShadowToast.getTextOfLatestToast());
		assertEquals("market", shadowOf(pos).getNextStartedActivity().getData().getScheme());
		TestSupport.tap(pos.findViewById(R.id.btnTitleBack));
		assertTrue(pos.isFinishing());
	}
}
