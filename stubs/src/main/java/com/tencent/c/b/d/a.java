// Stand-in for the WeChat open SDK's request record, under the renamed name the code uses
// (com.tencent.c.b.d.a): b is the request's transaction text.
package com.tencent.c.b.d;

public class a {
	public String b;
}
