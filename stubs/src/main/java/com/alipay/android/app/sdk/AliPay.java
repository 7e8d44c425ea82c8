// Stand-in for the Alipay SDK's payment call (com.alipay.android.app.sdk.AliPay): billing, which
// is not here. pay() answers unpaid/cancelled, "resultStatus={6001};memo={...};result={}", unless
// a test's own call setResult(...) set another answer for the following payments.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	public static final String CANCELLED = "resultStatus={6001};memo={payment cancelled};result={}";

	private static String result = CANCELLED;

	public AliPay(Activity activity, Handler handler) {
	}

	/** For tests: the answer that pay() gives from now on; null restores the cancelled answer. */
	public static void setResult(String answer) {
		result = answer == null ? CANCELLED : answer;
	}

	public String pay(String orderInfo) {
		return result;
	}
}
