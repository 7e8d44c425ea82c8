package com.zy.image;

import android.widget.ImageView;

/** The name one screen uses for ImageLoader. */
public class AsyncImageLoader {
	public static void load(String cacheDir, ImageView view, String url, int width, int height, int placeholder, ImageLoadCallback callback) {
		ImageLoader.loadImage(cacheDir, view, url, width, height, placeholder, callback);
	}
}
