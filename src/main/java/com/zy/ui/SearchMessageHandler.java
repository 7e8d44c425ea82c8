/*
 * Passes the trimmed hot word reply to showHotWords when what is 1. Messages with other codes are
 * read and then ignored.
 */
package com.zy.ui;

import android.os.Handler;
import android.os.Message;

class SearchMessageHandler extends Handler {
	final SearchActivity searchActivity;
	
	SearchMessageHandler(SearchActivity activity){
    	searchActivity = activity;
    }
	
    @Override
    public void handleMessage(Message msg) {
    	String strResponse = msg.getData().getString("data").trim();

    	switch (msg.what) {
    		case 1:
    			searchActivity.showHotWords(strResponse);
    	}
    }
}
