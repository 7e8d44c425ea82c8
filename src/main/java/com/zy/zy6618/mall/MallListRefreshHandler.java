/*
 * Main-thread handler for the product list reply. Before it looks at the result, it marks products
 * as loaded, resets the state view and stops both the refresh and load-more indicators. On what=1
 * it shows content and parses the trimmed data; on what=2 it shows the error state.
 */
package com.zy.zy6618.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MallListRefreshHandler extends Handler {
	
	private final MallListActivity activity;
	
	MallListRefreshHandler(MallListActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		activity.productsLoaded = true;
		activity.showState(0);
		activity.pullDownList.stopRefresh(false);
		activity.pullDownList.stopLoadMore(false);

		Bundle data = msg.getData();
		String val = data.getString("data").trim();
		
		switch (msg.what) {
			case 1:
				activity.showState(1);
				activity.parseProducts(val);
				break;
		
			case 2:
				activity.showState(2);
				break;
		}
	}
}
