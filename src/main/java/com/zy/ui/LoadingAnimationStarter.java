/*
 * Runnable that starts the frame animation set as the background of the imgLoading view inside the
 * address activity's loadingView. That background must be an AnimationDrawable, or the cast fails.
 */
package com.zy.ui;

import android.graphics.drawable.AnimationDrawable;

class LoadingAnimationStarter implements Runnable {
	private final AddressSelActivity activity;

	LoadingAnimationStarter(AddressSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((AnimationDrawable)activity.loadingView.findViewById(R.id.imgLoading).getBackground()).start();
	}
}
