package com.zy.zy6618.crypto;

/**
 * The result text that AliPay.pay() answers, in the form
 * resultStatus={9000};memo={...};result={...}. Status 9000 means paid.
 */
public class AlipayResult {
	private final String resultStatus;
	private final String memo;

	public AlipayResult(String text) {
		resultStatus = field(text, "resultStatus");
		memo = field(text, "memo");
	}

	/** The value between the braces after "name={", or "" when the text has no such field. */
	private static String field(String text, String name) {
		if (text == null) {
			return "";
		}
		int start = text.indexOf(name + "={");
		if (start < 0) {
			return "";
		}
		start += name.length() + 2;
		int end = text.indexOf("}", start);
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	public boolean isSuccess() {
		return "9000".equals(resultStatus);
	}

	public String getMessage() {
		return memo;
	}
}
