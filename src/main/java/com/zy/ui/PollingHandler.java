/*
 * Refreshes every countdown in the home section. Each what-1 message redraws all timer items using
 * the server time offset, then queues the next what-1 message on timerHandler after 1000 ms.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;

import com.zy.utils.AppUtils;

class PollingHandler extends Handler {
	final HomeActivity.HomeSection homeSection;
	
	PollingHandler(HomeActivity.HomeSection section){
		homeSection = section;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
		case 1:
			for(int i=0; i<homeSection.timerItems.size(); i++){
				AppUtils.showCountDown(homeSection.homeActivity, homeSection.homeActivity.serverTimeOffset, 
						homeSection.timerItems.get(i).getTextView(), 
						homeSection.timerItems.get(i).getId(), 
						homeSection.timerItems.get(i).getValue());
    		}
			
			Message tm = homeSection.timerHandler.obtainMessage(1);
			homeSection.timerHandler.sendMessageDelayed(tm,1000);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
    }
}
