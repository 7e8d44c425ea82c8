/*
 * Opens the full image viewer for a tapped review image, passing the image list and the index that
 * are stored as tags on the clicked view.
 */
package com.zy.ui;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class ReviewImageClickListener implements View.OnClickListener {
	final ReviewListActivity.SellerReviewAdapter reviewListAdapter;
	
	ReviewImageClickListener(ReviewListActivity.SellerReviewAdapter adapter){
		reviewListAdapter = adapter;
	}
	
	// 查看大图
	//onClick(...)
	public void onClick(View v) {
		ArrayList<String> arrImages = new ArrayList<String>();
		
		// Both tags must be set on the view when the cell is bound; a missing pos tag fails on
		// unboxing.
		int pos = (Integer)v.getTag(R.id.tag_image_pos);
		@SuppressWarnings("unchecked")
		ArrayList<String> images = (ArrayList<String>)v.getTag(R.id.tag_image_data);
		
		Intent intent = new Intent(reviewListAdapter.reviewListActivity, DisplayImageActivity.class);
		intent.putExtra("pos", pos);
		intent.putExtra("data", images);
		reviewListAdapter.reviewListActivity.startActivity(intent);
	}
}
