/*
 * Starts the frame animation of the loading image inside the order screen's loading/error view
 * when run.
 */
package com.zy.zy6618.person;

import android.graphics.drawable.AnimationDrawable;

import com.zy.ui.R;

class MyShopCartOrderLoadingRunnable implements Runnable {

  final MyShopCartOrderActivity activity;

  MyShopCartOrderLoadingRunnable(MyShopCartOrderActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The imgLoading background must be an AnimationDrawable, or this cast throws
    // ClassCastException.
    AnimationDrawable loadingAnimation = (AnimationDrawable)
        (activity.loadingErrorView.findViewById(R.id.imgLoading)).getBackground();
    loadingAnimation.start();
  }
}
