// Stand-in for the Baidu map SDK's engine manager (com.baidu.mapapi.BMapManager). The map engine
// is a renderer that is not here: init succeeds; no network or permission error is ever reported.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
