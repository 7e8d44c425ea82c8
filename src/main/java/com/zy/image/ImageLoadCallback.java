package com.zy.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Told on the main thread when ImageLoader is done with a view; bitmap null means the load failed. */
public interface ImageLoadCallback {
	void onImageLoaded(ImageView imageView, Bitmap bitmap, String url, boolean fromNet);
}
