/*
 * Receives taps on comment list rows but acts on none of them, because the switch on tabType has
 * only a default branch that returns.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.AdapterView;

/**
 * 评论列表点击监听器。
 * 
 *
 */
class MyCommentItemClickListener implements AdapterView.OnItemClickListener {
	final PersonMyCommentFragment owner;
	
	MyCommentItemClickListener(PersonMyCommentFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (owner.tabType) {
		default:
			return;
		}
	}

}
