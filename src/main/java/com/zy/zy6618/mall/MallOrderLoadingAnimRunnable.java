/*
 * Starts the frame animation set as the background of the order loading view's imgLoading image;
 * the cast requires an AnimationDrawable background.
 */
package com.zy.zy6618.mall;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class MallOrderLoadingAnimRunnable implements Runnable {

	private final MallOrderActivity activity;

	MallOrderLoadingAnimRunnable(MallOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AnimationDrawable anim = (AnimationDrawable)(
				activity.loadingView.findViewById(R.id.imgLoading).getBackground());
		anim.start();
	}
}
