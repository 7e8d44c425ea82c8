/*
 * Runnable that starts the frame animation of the imgLoading view inside the activity's
 * loadingLayout.
 */
package com.zy.zy6618.person;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.zy.ui.R;

// 修改个人-加载中动画类
class LoadingAnimationStarter implements Runnable {
    final ModifyPersonInfoActivity activity;

    LoadingAnimationStarter(ModifyPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View view = activity.loadingLayout.findViewById(R.id.imgLoading);
        // The background must be an AnimationDrawable; any other drawable makes this cast throw
        // ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable) view.getBackground();
        drawable.start();
    }
}
