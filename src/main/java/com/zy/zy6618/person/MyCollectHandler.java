/*
 * Delivers a collection list page to the fragment. It first ends the loading view and any refresh
 * or load more in progress. On code 1 it shows the list and parses the response with the parser
 * matching collectType. On code 2 it shows the network error view.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class MyCollectHandler extends Handler { 
	final PersonMyCollectFragment owner;
	
	MyCollectHandler(PersonMyCollectFragment ownerFragment) {
		owner = ownerFragment;
	}
    
    @Override
    public void handleMessage(Message msg) {
    	owner.netLoadingLayout.setVisibility(View.GONE);
    	owner.pullDownListView.stopRefresh(false);
    	owner.pullDownListView.stopLoadMore(false);
    	
        String response = msg.getData().getString("data").trim();
        
        switch (msg.what) {
        case 1:
        	owner.layDispAll.setVisibility(View.VISIBLE);
        	owner.pullDownListView.setVisibility(View.VISIBLE);
        	
            // collectType 1 parses goods, 2 sellers and 3 favorites; any other value shows the
            // list without parsing it.
            switch (owner.collectType) {
    		case 1:
    			owner.parseGoodsList(response);
    			break;
    		case 2:
    			owner.parseSellerList(response);
    			break;
    		case 3:
    			owner.parseFavoriteList(response);
    			break;
    	    }
            
            break;
        case 2:
        	// Unlike the code 1 path, the error view is only changed while the fragment is added.
        	if(owner.isAdded()) {
        		owner.netErrorLayout.setVisibility(View.VISIBLE);
        	}
            break;
        }
    }

}
