/*
 * Opens the cloud purchase detail screen for a tapped list row, passing the row's id and stage as
 * string extras.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zy.zy6618.cloud.CloudDetailActivity;

import java.util.HashMap;

// 云购列表 点击事件
class CloudItemClickListener implements AdapterView.OnItemClickListener {
	final HomeActivity homeActivity;
	
	CloudItemClickListener(HomeActivity activity){
		homeActivity = activity;
	}
	
	//onItemClick
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows must be maps that hold both "id" and "stage"; a missing key fails on toString.
		@SuppressWarnings("unchecked")
		HashMap<String,Object> item = (HashMap<String,Object>)parent.getItemAtPosition(position);
		
		Intent intent = new Intent(homeActivity, CloudDetailActivity.class);
		intent.putExtra("id", item.get("id").toString());			// 云购id
		intent.putExtra("stage", item.get("stage").toString());	// 第几期的云购活动
		homeActivity.startActivity(intent);
	}
}
