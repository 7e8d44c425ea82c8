/*
 * Retries an image page that failed to load. The clicked view's tag holds the page index. The
 * image is reloaded only while that page's error text is visible, and the text is hidden first, so
 * extra clicks after a retry starts do nothing.
 */
package com.zy.ui;

import android.view.View;
import android.widget.TextView;

class ImageErrorRetryListener implements View.OnClickListener {
	final ImageLoadCallback parent;

	ImageErrorRetryListener(ImageLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		TextView txtLoadErr = (TextView)parent.activity.viewList.get(pos).findViewById(R.id.txtLoadErr);
		if(txtLoadErr.getVisibility() == View.VISIBLE) {
			txtLoadErr.setVisibility(View.GONE);
			parent.activity.loadImage(pos);
		}
	}
}
