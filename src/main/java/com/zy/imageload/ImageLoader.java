/*
 * Forwards loadImage unchanged to com.zy.image.ImageLoader, so calls through this package share
 * that loader's memory cache, pending views and thread pool.
 */
package com.zy.imageload;

import android.widget.ImageView;

import com.zy.image.ImageLoadCallback;

/** The name one screen uses for com.zy.image.ImageLoader. */
public class ImageLoader {
	public static void loadImage(String cacheDir, ImageView view, String url, int width, int height, int placeholder, ImageLoadCallback callback) {
		com.zy.image.ImageLoader.loadImage(cacheDir, view, url, width, height, placeholder, callback);
	}
}
