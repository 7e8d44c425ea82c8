/*
 * Opens DisplayImageActivity over the comment's image list, starting at the image whose view was
 * clicked.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import com.zy.ui.DisplayImageActivity;
import com.zy.ui.R;

import java.io.Serializable;
import java.util.List;

/**
 * 查看图片按钮点击监听器。
 * 
 *
 */
class CommentImageClickListener implements View.OnClickListener {
	final PersonMyCommentDetailActivity owner;
	private final List images;
	
	CommentImageClickListener(PersonMyCommentDetailActivity ownerActivity, List imageList) {
		owner = ownerActivity;
		images = imageList;
	}
    
	@Override
    public void onClick(View v) {
    	// Each image view carries its index under tag_image_pos, and that index becomes the pos
    	// extra.
    	int position = (Integer) v.getTag(R.id.tag_image_pos);
		
		Intent intent = new Intent(owner, DisplayImageActivity.class);
		intent.putExtra("pos", position);
		// The whole list goes as one Serializable extra, so its concrete list type must be
		// serializable.
		intent.putExtra("data", (Serializable) images);
		owner.startActivity(intent);
    }
    
}
