/*
 * Run as a Runnable, it starts the frame animation behind imgLoading in the order pay screen's
 * loadingView. That background must be an AnimationDrawable for the cast to succeed.
 */
package com.zy.ui;

import android.graphics.drawable.AnimationDrawable;

class OrderPayLoadingAnimationRunner implements Runnable {
	final OrderPayNewActivity orderPayActivity;
    
    OrderPayLoadingAnimationRunner(OrderPayNewActivity activity){
        orderPayActivity = activity;
    }

	//run
	public void run(){
		AnimationDrawable ad = (AnimationDrawable)orderPayActivity.loadingView.findViewById(R.id.imgLoading).getBackground();
		ad.start();
	}
}
