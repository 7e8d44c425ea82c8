/*
 * Starts the frame animation set as the background of imgLoading inside the fragment's
 * loadingView; that background must be an AnimationDrawable, or the cast throws.
 */
package com.zy.ui;

import android.graphics.drawable.AnimationDrawable;

class SearchFragmentLoadingAnimRunnable implements Runnable {
	final SearchResultFragment fragment;

	SearchFragmentLoadingAnimRunnable(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		AnimationDrawable animationDrawable = (AnimationDrawable) fragment.loadingView
				.findViewById(R.id.imgLoading).getBackground();
		animationDrawable.start();
	}
}
