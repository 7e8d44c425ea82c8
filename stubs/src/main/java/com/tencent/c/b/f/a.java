// Stand-in for the WeChat open SDK's pay request (PayReq), under a renamed name in the manner of the
// others (com.tencent.c.b.f.a): the app's id and the prepay id of the trade that the shop's server
// gives for the orders.
package com.tencent.c.b.f;

public class a extends com.tencent.c.b.d.a {
	public String appId;
	public String prepayId;
}
