// Stand-in for the WeChat open SDK's response record, under the renamed name the code uses
// (com.tencent.c.b.d.b): field a is the error code (0 = done), b the error text, a() the
// response type (5 = payment result).
package com.tencent.c.b.d;

public class b {
	public int a;
	public String b;
	private final int type;

	public b(int type) {
		this.type = type;
	}

	public int a() {
		return type;
	}
}
