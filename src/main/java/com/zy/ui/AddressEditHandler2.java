/*
 * Delivers replies posted to the UI thread to the address edit screen, and acts only on what 1.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;

class AddressEditHandler2 extends Handler {
	final AddressEditActivity addressEditActivity;
	
	AddressEditHandler2(AddressEditActivity activity){
		addressEditActivity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
    	// This is read before the switch, so every message needs a "data" string.
    	String strResponse = msg.getData().getString("data").trim();
    	
    	switch (msg.what) {
	    	case 1:
	    		addressEditActivity.onDeleteResult(strResponse);
	    		break;
	    	
	    	default:
	    		break;
    	}
    }
}
