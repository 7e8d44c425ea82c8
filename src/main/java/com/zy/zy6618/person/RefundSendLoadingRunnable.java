/*
 * Starts the loading spinner when run. It uses the background of imgLoading inside
 * loadingErrorView, which must be an AnimationDrawable for the cast to succeed.
 */
package com.zy.zy6618.person;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class RefundSendLoadingRunnable implements Runnable {
	final MallRefundSendActivity activity;

	RefundSendLoadingRunnable(MallRefundSendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AnimationDrawable loadingAnimation = (AnimationDrawable) activity
				.loadingErrorView.findViewById(R.id.imgLoading)
				.getBackground();
		loadingAnimation.start();
	}
}
