/*
 * Opens the product detail screen for a clicked review row.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import com.zy.zy6618.mall.MallDetailActivity;

// 打开商品
class MallReviewItemClickListener implements View.OnClickListener {
	final MallOrderReviewActivity activity;

	MallReviewItemClickListener(MallOrderReviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent detailOpen = new Intent(activity,
				MallDetailActivity.class);
		// The clicked view's tag must be set; its toString() becomes the product id sent under the
		// extra id.
		detailOpen.putExtra("id", v.getTag().toString());
		activity.startActivity(detailOpen);
	}
}
