/*
 * Image load callback for the detail screen that hides the default placeholder picture once an
 * image has loaded, whatever isLoadedFromNet says; INVISIBLE keeps the placeholder's layout space.
 */
package com.zy.zy6618.mall;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zy.image.ImageLoadCallback;
import com.zy.ui.R;

//图片加载回调
class ImageLoadedCallback implements ImageLoadCallback{
	final MallDetailActivity activity;
	ImageLoadedCallback(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}

	@Override
	public void onImageLoaded(ImageView imageView, Bitmap bitmap,
			String imageUrl, boolean isLoadedFromNet) {
		//隐藏默认图
		activity.findViewById(R.id.ivDefaultPic).setVisibility(View.INVISIBLE);
	}
}
