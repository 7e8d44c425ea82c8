/*
 * Run as a Runnable, it starts the frame animation behind imgLoading in the review list's
 * loadingView. The background must be an AnimationDrawable, or the cast throws.
 */
package com.zy.ui;

import android.graphics.drawable.AnimationDrawable;

class ReviewListLoadingAnimationRunner implements Runnable {
	final ReviewListActivity reviewListActivity;
	
	ReviewListLoadingAnimationRunner(ReviewListActivity activity){
		reviewListActivity = activity;
	}
	
	//run(...)
	public void run(){
		AnimationDrawable ad = (AnimationDrawable)reviewListActivity.loadingView.findViewById(R.id.imgLoading).getBackground();
		ad.start();
	}
}
