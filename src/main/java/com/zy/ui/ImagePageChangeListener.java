/*
 * Responds when the pager moves to a new page, and only onPageSelected does any work. The new
 * page's image returns to the fit scale stored in its tag_image_scale tag and is re-centered, and
 * zoom is cleared. The page counter text is updated and the image for that position is loaded.
 */
package com.zy.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
	private final DisplayImageActivity activity;

	ImagePageChangeListener(DisplayImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
        // reset data for displayed image
        ImageView imgDisplay = (ImageView)activity.viewList.get(position).findViewById(R.id.imgDisplay);
        final BitmapDrawable bd = (BitmapDrawable)imgDisplay.getDrawable();
        if(bd != null) {
            final Bitmap bmp = bd.getBitmap();
            if(bmp != null) {
                // ImageLoadCallback sets this tag when the bitmap arrives, and it is read back
                // here through its text form.
                final float scale = Float.parseFloat(imgDisplay.getTag(R.id.tag_image_scale).toString());
                activity.imageMatrix.setScale(scale, scale);
                activity.centerImage(imgDisplay, bmp);
                imgDisplay.setImageMatrix(activity.imageMatrix);
            }
        }
        // zoomed is cleared on every page change, even when no bitmap was reset, so the next
        // double tap zooms in. The counter that follows is 1-based: position 0 of 5 pages shows
        // 1/5.
        activity.zoomed = false;

        // change pic no
		activity.picNoText.setText((position + 1) + "/" + activity.dataList.size());

        // load image
        activity.loadImage(position);
	}
}
