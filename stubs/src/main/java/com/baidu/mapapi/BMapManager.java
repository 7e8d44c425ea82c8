// Stand-in for the Baidu map SDK's engine manager (com.baidu.mapapi.BMapManager). The map engine
// is a renderer that is not here: init keeps the key and the listener and succeeds; no network or
// permission error is ever reported.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private String key;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
