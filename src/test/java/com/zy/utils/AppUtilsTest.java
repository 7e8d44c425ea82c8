/*
 * Checks AppUtils and CommonUtils helpers on fixed inputs; Robolectric is used only for the
 * Context that formatPrice needs.
 */
package com.zy.utils;

import static org.junit.Assert.assertEquals;

import com.zy.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

	@Test
	public void loginAndPasswordChangeHashesMatchTheStoredOne() {
		String pwd = TestSupport.PASSWORD;
		// Applying encrypt three times and md5 three times must both reach the stored hash, so the
		// login and the password-change paths stay interchangeable.
		assertEquals(TestSupport.PASSWORD_HASH, AppUtils.encrypt(AppUtils.encrypt(AppUtils.encrypt(pwd))));
		assertEquals(TestSupport.PASSWORD_HASH, AppUtils.md5(AppUtils.md5(AppUtils.md5(pwd))));
	}

	@Test
	public void serverNumbersParseToZeroWhenAbsentOrInvalid() {
		assertEquals(0, AppUtils.toIntSafe(""));
		assertEquals(0, AppUtils.toIntSafe(null));
		assertEquals(0, AppUtils.toIntSafe("abc"));
		// A decimal like "12.70" gives 12 rather than 0; empty, null and non-numeric input give 0
		// instead of throwing.
		assertEquals(12, AppUtils.toIntSafe("12.70"));
		// toInt trims surrounding spaces before parsing.
		assertEquals(5, AppUtils.toInt(" 5 "));
		assertEquals(0.0, AppUtils.toDoubleSafe("x1"), 0);
		assertEquals(2.5, AppUtils.toDoubleSafe("2.5"), 0);
	}

	@Test
	public void priceShowsMoneyScoreOrBoth() {
		android.content.Context ctx = RuntimeEnvironment.getApplication();
		assertEquals("¥12.50", CommonUtils.formatPrice(ctx, "12.5", "").toString());
		// Money alone is shown with two decimals; "0" money with a score shows the score alone;
		// nonzero money and score are joined with "+", and empty money with "0" score still shows
		// "¥0.00".
		assertEquals("¥0.00", CommonUtils.formatPrice(ctx, "", "0").toString());
		assertEquals("300", CommonUtils.formatPrice(ctx, "0", "300").toString());
		assertEquals("¥3.00+20", CommonUtils.formatPrice(ctx, "3", "20").toString());
	}

	@Test
	public void textFormats() {
		// With 4, the middle four digits of an eleven-digit number are masked; "abc" is shorter
		// than that and comes back unchanged.
		assertEquals("138****8000", CommonUtils.maskPhone("13800138000", 4));
		assertEquals("abc", CommonUtils.maskText("abc", 4));
		// Under 1000 metres the value is shown in m; 1500 becomes "1.5km".
		assertEquals("999m", AppUtils.formatDistance(999));
		assertEquals("1.5km", AppUtils.formatDistance(1500));
		assertEquals(true, CommonUtils.isPhoneNumber("13800138000"));
		// Ten digits fail the phone check.
		assertEquals(false, CommonUtils.isPhoneNumber("1380013800"));
	}
}
