/*
 * Shows a page in a WebView, with a title taken from the title extra. When the content extra is
 * present it is rendered as UTF-8 HTML with no base URL; otherwise the url extra is loaded. Back
 * steps through web history before closing, while the title-bar button closes at once. Page events
 * go to WebPageClient, which is given this activity.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zy.ui.R;

public class WebActivity extends Activity {

	private String title, url, content;
	private WebView webView;
	/**
	 * Package-visible and made visible in onCreate.
	 */
	ProgressBar loadingBar = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		content = intent.getStringExtra("content");
		TextView text = (TextView) findViewById(R.id.txtTitle);
		text.setText(title);

		ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new BackClickListener());
		loadingBar = (ProgressBar) findViewById(R.id.pbLoadWeb);
		loadingBar.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// A cached copy is used whenever one exists, even if stale; the network is used only
		// otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setSupportZoom(true);

		webView.setWebViewClient(new WebPageClient(this));
		// content takes priority over url, so an intent carrying both shows the HTML.
		if (content != null) {
			webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		} else {
			webView.loadUrl(url);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed, stepping back when there is history and finishing
		// otherwise. Other keys return false without calling the superclass.
		if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回键退回
			webView.goBack();
			return true;
		} else if (!webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭activity
			finish();
			return true;
		}
		return false;
	}

	/**
	 * The id check means it reacts only when attached to the title back button.
	 */
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnTitleBack:
				finish();
				break;
			default:
				break;
			}
		}
	}

}
