/*
 * Starts the frame animation set as the background of the loading view's imgLoading image; the
 * cast requires that background to be an AnimationDrawable.
 */
package com.zy.zy6618.mall;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class MallListLoadingAnimRunnable implements Runnable {
	
	private final MallListActivity activity;
	
	MallListLoadingAnimRunnable(MallListActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		AnimationDrawable anim = (AnimationDrawable)(
				activity.loadingView.findViewById(R.id.imgLoading).getBackground());
		anim.start();
	}
}
