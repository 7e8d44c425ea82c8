/*
 * Main-thread handler for the category load reply. It marks categories as loaded and resets the
 * state view. On what=1 it shows content and parses the trimmed data; on what=2 it shows the error
 * state.
 */
package com.zy.zy6618.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MallListLoadHandler extends Handler {
	
	private final MallListActivity activity;
	
	MallListLoadHandler(MallListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		activity.categoryLoaded = true;
		activity.showState(0);
		
		Bundle data = msg.getData();
		// The bundle must carry a "data" string even on failure, because trim() runs before the
		// switch.
		String val = data.getString("data").trim();
		
		switch (msg.what) {
			case 1:
				activity.showState(1);
				activity.parseCategories(val);
				break;
			case 2:
				activity.showState(2);
				break;
		}
	}
}
