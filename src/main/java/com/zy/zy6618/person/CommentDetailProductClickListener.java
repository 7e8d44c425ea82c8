/*
 * Opens ZeroProductDetailActivity for the product of the comment being shown.
 */
package com.zy.zy6618.person;

import android.view.View;

import com.zy.zy6618.local.ZeroProductDetailActivity;
import com.zy.utils.CommonUtils;

import org.apache.http.message.BasicNameValuePair;

/**
 * 查看商品按钮点击监听器。
 * 
 *
 */
class CommentDetailProductClickListener implements View.OnClickListener {
	final PersonMyCommentDetailActivity owner;
	
	CommentDetailProductClickListener(PersonMyCommentDetailActivity ownerActivity) {
		owner = ownerActivity;
	}
    
    @Override
    public void onClick(View v) {
    	// detailData is read at click time, so the id extra carries whatever goodsId the
    	// activity's last parse stored there.
    	CommonUtils.openActivity(owner, ZeroProductDetailActivity.class, new BasicNameValuePair[] {
    		new BasicNameValuePair("id", (String) owner.detailData.get("goodsId")),
    	});
    }
    
}
