/*
 * Closes the owning comment detail activity when the bound view is clicked; the clicked view
 * itself is not read.
 */
package com.zy.zy6618.person;

import android.view.View;

/**
 * 关闭页面按钮点击监听器。
 *
 */
class CommentDetailCloseClickListener implements View.OnClickListener {
	final PersonMyCommentDetailActivity owner;
	
	CommentDetailCloseClickListener(PersonMyCommentDetailActivity ownerActivity) {
		owner = ownerActivity;
	}
    
    @Override
    public void onClick(View v) {
    	owner.finish();
    }
}
