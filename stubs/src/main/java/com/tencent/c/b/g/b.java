// Stand-in for the WeChat open SDK's event handler interface, under the renamed name the code uses
// (com.tencent.c.b.g.b): a(request) for requests from WeChat, a(response) for results.
package com.tencent.c.b.g;

public interface b {
	void a(com.tencent.c.b.d.a req);

	void a(com.tencent.c.b.d.b resp);
}
