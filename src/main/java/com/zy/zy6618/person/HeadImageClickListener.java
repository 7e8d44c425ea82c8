/*
 * Shows the logged-in user's avatar full screen by wrapping its path in a one-item image list for
 * DisplayImageActivity.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import com.zy.ui.DisplayImageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 头像点击事件监听器。
 * 
 *
 */
class HeadImageClickListener implements View.OnClickListener {
	final PersonHasLoginFragment owner; 
	
	HeadImageClickListener(PersonHasLoginFragment fragment) {
		owner = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		
		// With an empty avatarPath the click does nothing.
		if(owner.avatarPath.length()>0){
			// The list holds a single map whose image key is the avatar path.
			ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", owner.avatarPath);
			items.add(item);
			
			Intent intent = new Intent(owner.getActivity(), DisplayImageActivity.class);
			// pos 0 selects the list's only entry.
			intent.putExtra("pos", 0);
			intent.putExtra("data", items);
			owner.startActivity(intent);
		}
	}
}
