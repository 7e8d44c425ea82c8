/*
 * Takes long presses on comment rows and does nothing with them; returning true keeps a click from
 * following.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.AdapterView;

/**
 * 评论列表长按事件监听器。
 * 
 *
 */
class MyCommentItemLongClickListener implements AdapterView.OnItemLongClickListener { 
	final PersonMyCommentFragment owner;
	
	MyCommentItemLongClickListener(PersonMyCommentFragment fragment) {
		owner = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}

}
