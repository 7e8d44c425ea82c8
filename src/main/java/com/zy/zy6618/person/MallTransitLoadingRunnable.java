/*
 * Starts the loading spinner when run. It uses the background of the imgLoading image inside the
 * activity's loadingView, which must be an AnimationDrawable for the cast to succeed.
 */
package com.zy.zy6618.person;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

// 载入圈
class MallTransitLoadingRunnable implements Runnable {
	final MallOrderTransitActivity activity;
	
	MallTransitLoadingRunnable(MallOrderTransitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		AnimationDrawable loadingAnimation = (AnimationDrawable) activity
				.loadingView.findViewById(R.id.imgLoading).getBackground();
		loadingAnimation.start();
	}
}
