/*
 * Keeps link clicks inside the same WebView by loading them itself, and hides WebActivity's
 * loadingBar once a page finishes.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载监听：页面内的链接在本页打开，加载完成后隐藏进度条
 */
class WebPageClient extends WebViewClient {

	final WebActivity activity;

	WebPageClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells WebView the load was handled here.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingBar.setVisibility(View.GONE);
	}
}
