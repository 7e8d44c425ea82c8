// Stand-in for the scanner library's decode result, under the renamed name the code uses
// (com.a.a.m): a() is the decoded text.
package com.a.a;

public class m {
	private final String text;

	public m(String text) {
		this.text = text;
	}

	public String a() {
		return text;
	}
}
