/*
 * Opens the screen for one comment row, reading orderId and itemId from the adapter's comment map
 * at the position fixed at construction.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

/**
 * 评论展开点击监听器。
 *
 */
class MyCommentItemOpenListener implements View.OnClickListener {
	/**
	 * The adapter gives access to both the owning fragment and its comment list.
	 */
	final PersonMyCommentFragment.CommentListAdapter adapter;
	private final int position;
	
	MyCommentItemOpenListener(PersonMyCommentFragment.CommentListAdapter adapterParam, int pos) {
		adapter = adapterParam;
		position = pos;
	}
    
    @SuppressWarnings("unchecked")
	@Override
    public void onClick(View v) {
    	// Tab 1 opens PersonMyZeroProductCommentActivity for a result under request code 100. Tab
    	// 2 opens PersonMyCommentDetailActivity without asking for a result. Any other tab does
    	// nothing.
    	if(adapter.owner.tabType == 1) {
    		Intent intent = new Intent(adapter.owner.getActivity(), PersonMyZeroProductCommentActivity.class);
    		intent.putExtra("orderId", (String) ((HashMap) adapter.comments.get(position)).get("orderId"));
    		intent.putExtra("itemId", (String) ((HashMap) adapter.comments.get(position)).get("itemId"));
			adapter.owner.startActivityForResult(intent, 100);
    	} else if(adapter.owner.tabType == 2) {
    		
    		Intent intent = new Intent(adapter.owner.getActivity(), PersonMyCommentDetailActivity.class);
    		intent.putExtra("orderId", (String) ((HashMap) adapter.comments.get(position)).get("orderId"));
    		intent.putExtra("itemId", (String) ((HashMap) adapter.comments.get(position)).get("itemId"));
			adapter.owner.startActivity(intent);
    	}
    }
    
}
