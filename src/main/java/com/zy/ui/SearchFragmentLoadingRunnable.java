/*
 * Starts the frame animation on imgLoading's background inside the fragment's loadingView; the
 * cast throws if the background is not an AnimationDrawable.
 */
package com.zy.ui;

import android.graphics.drawable.AnimationDrawable;

class SearchFragmentLoadingRunnable implements Runnable {
	final SearchResultFragment fragment;

	SearchFragmentLoadingRunnable(SearchResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		AnimationDrawable animationDrawable = (AnimationDrawable) fragment.loadingView
				.findViewById(R.id.imgLoading).getBackground();
		animationDrawable.start();
	}
}
