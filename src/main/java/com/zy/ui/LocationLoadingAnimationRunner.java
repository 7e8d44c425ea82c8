/*
 * Run as a Runnable, it starts the frame animation that is the background of imgLoading inside the
 * location screen's loadingView.
 */
package com.zy.ui;

import android.graphics.drawable.AnimationDrawable;

class LocationLoadingAnimationRunner implements Runnable {
	final LocationActivity locationActivity;
	
	LocationLoadingAnimationRunner(LocationActivity activity){
		locationActivity = activity;
	}

	//run
	public void run(){
		AnimationDrawable ad = (AnimationDrawable)locationActivity.loadingView.findViewById(R.id.imgLoading).getBackground();
		ad.start();
	}
}
