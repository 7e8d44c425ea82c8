/*
 * Restarts the comment detail request when the bound view is clicked, by calling the activity's
 * loadDetail again.
 */
package com.zy.zy6618.person;

import android.view.View;

/**
 * 重新加载按钮点击监听器。
 *
 */
class CommentDetailReloadClickListener implements View.OnClickListener {
	final PersonMyCommentDetailActivity owner;
	
	CommentDetailReloadClickListener(PersonMyCommentDetailActivity ownerActivity) {
		owner = ownerActivity;
	}
    
    @Override
    public void onClick(View v) {
    	owner.loadDetail();
    }
    
}
