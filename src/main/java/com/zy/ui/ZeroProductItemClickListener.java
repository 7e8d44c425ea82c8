/*
 * Opens ZeroProductDetailActivity for a tapped row, passing the row's id as a string extra and
 * starting it for a result with request code 0.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zy.zy6618.local.ZeroProductDetailActivity;

import java.util.HashMap;

class ZeroProductItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity homeActivity;
	
	ZeroProductItemClickListener(HomeActivity activity){
		homeActivity = activity;
	}
	
	//onItemClick
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any failure, such as a row without an "id" key or a row that is not a map, is caught and
		// only logged, so the tap does nothing.
		try{
			@SuppressWarnings("unchecked")
			HashMap<String,String> item = (HashMap<String,String>)parent.getItemAtPosition(position);
			
    		Intent intent = new Intent(homeActivity, ZeroProductDetailActivity.class);
    		intent.putExtra("id", item.get("id").toString());
    		homeActivity.startActivityForResult(intent, 0);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
	}
	
}
