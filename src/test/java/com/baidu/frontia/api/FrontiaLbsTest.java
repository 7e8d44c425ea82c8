/*
 * Checks the Frontia LBS lookups against a data file named by a system property, with the device's
 * city and coordinates also set by properties. Two user queries each take one page of one user.
 * The place query keeps only the places inside the file's radius. All three answers come through
 * the main looper, which the test runs before it asserts anything.
 */
package com.baidu.frontia.api;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Near users and places of the Frontia stand-in's data file (stubs/frontia/near.json) around the device's position. */
@RunWith(RobolectricTestRunner.class)
public class FrontiaLbsTest {

	/**
	 * Keeps the list of the last success; any failure ends the test at once through an
	 * AssertionError.
	 */
	static class Answer implements FrontiaLbsListener.GetNearUsersListener, FrontiaLbsListener.GetNearPOIsListener {
		List list;

		public void onSuccess(List result) {
			list = result;
		}

		public void onFailure(int code, String message) {
			throw new AssertionError(message);
		}
	}

	@After
	public void tearDown() {
		// System properties are process-wide, so clearing them keeps later tests from picking up
		// this data file and position.
		System.clearProperty("frontia.lbs.data");
		System.clearProperty("baidu.location.city");
		System.clearProperty("baidu.location.latitude");
		System.clearProperty("baidu.location.longitude");
	}

	@Test
	public void nearUsersArePagedAndNearPlacesCarryTheirDistance() {
		System.setProperty("frontia.lbs.data", "stubs/frontia/near.json");
		System.setProperty("baidu.location.city", "Hangzhou");
		System.setProperty("baidu.location.latitude", "30.259");
		System.setProperty("baidu.location.longitude", "120.145");
		FrontiaLbs lbs = FrontiaLbs.newInstance(RuntimeEnvironment.getApplication());
		Answer first = new Answer(), second = new Answer(), places = new Answer();
		// Going by the results, the first argument picks the page and the second gives its size:
		// page 0 holds user1 and page 1 holds user2.
		lbs.getNearFrontiaUsers(0, 1, first);
		lbs.getNearFrontiaUsers(1, 1, second);
		lbs.getNearPOIs(places);
		// The listeners are checked only after the main looper has run the work queued by the
		// three calls.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, first.list.size());
		FrontiaLbsListener.FrontiaNearUser user = (FrontiaLbsListener.FrontiaNearUser) first.list.get(0);
		assertEquals("user1", user.getAccountId());
		assertEquals("Xihu", user.getLocation().getDistrict());
		assertEquals("30.263", user.getPoint().getLat());
		assertEquals(1, second.list.size());
		assertEquals("user2", ((FrontiaLbsListener.FrontiaNearUser) second.list.get(0)).getAccountId());
		// the other place is in Shanghai, beyond the file's radius of 3000 m
		assertEquals(1, places.list.size());
		FrontiaLbsListener.FrontiaPOI poi = (FrontiaLbsListener.FrontiaPOI) places.list.get(0);
		assertEquals("Lakeside Tea House", poi.getName());
		// The distance comes back as a string; it must parse to 580 m, give or take 20 m.
		assertEquals(580, Double.parseDouble(poi.getDistance()), 20);
	}
}
