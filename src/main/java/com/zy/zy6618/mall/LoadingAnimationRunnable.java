/*
 * Runnable that starts the frame animation set as the background of the loading image inside the
 * detail activity's loading layout.
 */
package com.zy.zy6618.mall;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

//启动动画的runnable
class LoadingAnimationRunnable implements Runnable{
	final MallDetailActivity activity;
	LoadingAnimationRunnable(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}
	
	//开始播放动画
	@Override
	public void run() 
	{
		// Throws ClassCastException unless that background is an AnimationDrawable.
		AnimationDrawable anim = (AnimationDrawable)activity.loadingLayout.findViewById(R.id.imgLoading).getBackground();
    	anim.start();
	}
}
