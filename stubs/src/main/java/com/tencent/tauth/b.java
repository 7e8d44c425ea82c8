// Stand-in for the QQ open SDK's login listener interface, under the renamed name the code uses
// (com.tencent.tauth.b): a(response) on success, a(error) on failure, a() on cancel.
package com.tencent.tauth;

public interface b {
	void a(Object response);

	void a(d error);

	void a();
}
