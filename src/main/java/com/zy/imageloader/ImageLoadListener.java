package com.zy.imageloader;

import com.zy.image.ImageLoadCallback;

/** The name some screens use for com.zy.image.ImageLoadCallback. */
public interface ImageLoadListener extends ImageLoadCallback {
}
