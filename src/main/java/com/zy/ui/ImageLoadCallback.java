/*
 * Receives the result of an image load for one page of DisplayImageActivity, with the page index
 * taken from the ImageView's tag_image_pos tag. On failure it shows the page's error overlay and
 * wires it for retry. On success it computes a fit-to-screen scale and stores the scale and bitmap
 * as tags for later page changes and touches. It then applies the shared imageMatrix and attaches
 * the touch listener.
 */
package com.zy.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zy.imageloader.ImageLoadListener;

class ImageLoadCallback implements ImageLoadListener {
	final DisplayImageActivity activity;

	ImageLoadCallback(DisplayImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(final ImageView imgView, final Bitmap loadedImage, String url, boolean flag) {
		final int curPos = (Integer)imgView.getTag(R.id.tag_image_pos);

		// hide progress bar
		((ProgressBar)activity.viewList.get(curPos).findViewById(R.id.pbLoadImage)).setVisibility(View.GONE);
		RelativeLayout layDisplayImage = (RelativeLayout)activity.viewList.get(curPos).findViewById(R.id.layDisplayImage);
		// ImageErrorRetryListener reads the page index back from this tag.
		layDisplayImage.setTag(curPos);

		// handle loading error
		if(loadedImage == null) {
			layDisplayImage.setVisibility(View.VISIBLE);
			((TextView)activity.viewList.get(curPos).findViewById(R.id.txtLoadErr)).setVisibility(View.VISIBLE);
			layDisplayImage.setOnClickListener(new ImageErrorRetryListener(this));
			return;
		}
		else {
			layDisplayImage.setVisibility(View.GONE);
		}

		// store original image scale, result image will be displayed with the scale
		float scale = 0;
		float widthScale = (float)(1.0 * activity.displayMetrics.widthPixels / loadedImage.getWidth());
		float heightScale = (float)(1.0 * activity.displayMetrics.heightPixels / loadedImage.getHeight());
		// The smaller of the two ratios makes the whole image fit the screen. For example, a
		// 1080x1920 screen and a 2160x1920 bitmap give widthScale 0.5 and heightScale 1.0, so
		// scale is 0.5.
		if(widthScale > heightScale) {
			scale = heightScale;
		}
		else {
			scale = widthScale;
		}
		imgView.setTag(R.id.tag_image_scale, scale);

		// store bitmap data for resetting image when scrolling between pages
		imgView.setTag(R.id.tag_image_data, loadedImage);

		// set origin image scale
		activity.imageMatrix.setScale(scale, scale);
		activity.centerImage(imgView, loadedImage);
		imgView.setImageMatrix(activity.imageMatrix);

		// store original scale for resetting the image when loaded
		if(curPos == activity.position) {
			// Only the page currently on screen sets oldDistance.
			activity.oldDistance = scale;
		}
		// When the last of several pages loads, the shared matrix is set back to oldDistance after
		// this view has already received its matrix.
		if((activity.dataList.size() > 1) && (curPos == (activity.dataList.size() - 1))) {
			activity.imageMatrix.setScale(activity.oldDistance, activity.oldDistance);
		}
		imgView.setOnTouchListener(new ImageTouchListener(this));
	}
}
