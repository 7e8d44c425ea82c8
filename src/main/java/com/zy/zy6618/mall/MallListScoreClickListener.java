/*
 * Opens the feature display screen. Its title and body come from the MallList_TitleGetScore and
 * MallList_GetScore string resources and are sent as the "title" and "content" extras.
 */
package com.zy.zy6618.mall;

import android.content.Intent;
import android.view.View;

import com.zy.ui.R;
import com.zy.zy6618.seller.FeatureDisplayActivity;

class MallListScoreClickListener implements View.OnClickListener {

	private final MallListActivity activity;

	MallListScoreClickListener(MallListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, FeatureDisplayActivity.class);
		intent.putExtra("title", activity.getString(R.string.MallList_TitleGetScore));
		intent.putExtra("content", activity.getString(R.string.MallList_GetScore));
		activity.startActivity(intent);
	}
}
