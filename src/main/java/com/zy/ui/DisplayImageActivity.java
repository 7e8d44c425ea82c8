/*
 * Full-screen pager of images passed in the "data" extra, each a map whose "image" string
 * ImageLoader loads into a page. onCreate inflates one page view per entry up front, attaches the
 * adapter and page listener, and opens at the "pos" extra. For position 0 it calls
 * onPageSelected(0) directly, because the pager already sits on page 0. loadImage fills one page,
 * while constrainScale and centerImage keep imageMatrix within zoom limits and on screen.
 */
package com.zy.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.zy.image.ImageLoader;

public class DisplayImageActivity extends FragmentActivity {
	// 翻頁控件
	ViewPager pager;

	// 圖片列表
	ArrayList dataList;

	// 當前圖片位置
	int position = 0;

	// 頁面列表
	List<View> viewList = null;
	
	// 頁面指針
	TextView picNoText = null;
	int pageIndex = 0;
	
	// 屏寬
	float minScale;
	DisplayMetrics displayMetrics;

	// 图片矩阵
	Matrix imageMatrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	long lastClickTime = 0;
	Boolean zoomed = false;
	float oldDistance = 0f;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_image);

		dataList = new ArrayList();
		viewList = new ArrayList<View>();
		
		// 讀取數據
		Intent intent = this.getIntent();
		position = intent.getIntExtra("pos", 0);
		dataList = (ArrayList)intent.getSerializableExtra("data");
		
		// 屏幕尺寸
		displayMetrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		LayoutInflater inflater = this.getLayoutInflater();
		picNoText = (TextView)this.findViewById(R.id.txtPicNo); 
		// The page counter is hidden when there is at most one image.
		if (dataList.size() <= 1)
			picNoText.setVisibility(View.GONE);

		// 加載頁面
		pager = (ViewPager) this.findViewById(R.id.pager);

		viewList.clear();
		// viewList is indexed by the same positions as dataList, which loadImage relies on.
		for(int i = 0; i < dataList.size(); i++) {
			View view = inflater.inflate(R.layout.list_image, null);
			viewList.add(view);
		}

		ImagePagerAdapter adapter = new ImagePagerAdapter(DisplayImageActivity.this);
		
		// 設置頁面集合適配器  
		pager.setAdapter(adapter);
		
		// 設置滑動監聽器  
		ViewPager.OnPageChangeListener listener = new ImagePageChangeListener(DisplayImageActivity.this);  
		pager.setOnPageChangeListener(listener);

		// 設置默認頁面  
		if (position == 0) {
			// 加載第一張圖片
			listener.onPageSelected(0);
		} else {
			pager.setCurrentItem(position);
		}   
	}

	protected void loadImage(int pos) {
		
		// 圖片
		String icon = ((String)((Map)dataList.get(pos)).get("image")).toString();

		// 加載圖片
		ImageView imageView = (ImageView) viewList.get(pos).findViewById(R.id.imgDisplay);
		ProgressBar progressBar = (ProgressBar)viewList.get(pos).findViewById(R.id.pbLoadImage);
		progressBar.setVisibility(View.VISIBLE);
		TextView errBar = (TextView)viewList.get(pos).findViewById(R.id.txtLoadErr);
		errBar.setVisibility(View.GONE);
		
		// 記錄圖片位置到ImageView的tag
		imageView.setTag(R.id.tag_image_pos, pos);
		ImageLoader.load("/6618/cache/", imageView, icon, 0, 0, 0, new ImageLoadCallback(DisplayImageActivity.this));
	}

	/**
	 * Reads the current x scale once, before changing anything. Below the given minimum the matrix
	 * becomes a pure scale of that minimum, dropping any translation; above 10 it reverts to
	 * savedMatrix. With a minimum of 0.5, a matrix at 0.3 becomes 0.5, and one at 12 returns to
	 * the saved state.
	 */
	protected void constrainScale(float scale) {
		float[] matrixValues = new float[9];
		imageMatrix.getValues(matrixValues);
		if (matrixValues[Matrix.MSCALE_X] < scale) {
			imageMatrix.setScale(scale, scale);
		}

		if (matrixValues[Matrix.MSCALE_X] > 10f) {
			imageMatrix.set(savedMatrix);
		}
	}

	/**
	 * Maps the bitmap bounds through a copy of imageMatrix and shifts by the difference. A
	 * dimension smaller than the screen is centred, and a larger one is moved to close a gap at an
	 * edge. A 400-pixel-high image at top 0 on an 800-pixel screen gets deltaY = (800 - 400) / 2 -
	 * 0 = 200.
	 */
	final void centerImage(ImageView view, Bitmap image) {
		Matrix m = new Matrix();
		m.set(imageMatrix);
		RectF rect = new RectF(0, 0, image.getWidth(), image.getHeight());
		m.mapRect(rect);
		float height = rect.height();
		float width = rect.width();
		float deltaX = 0;
		float deltaY = 0;
		if (height < displayMetrics.heightPixels) {
			deltaY = (displayMetrics.heightPixels - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < displayMetrics.heightPixels) {
			deltaY = view.getHeight() - rect.bottom;
		}
		if (width < displayMetrics.widthPixels) {
			deltaX = (displayMetrics.widthPixels - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < displayMetrics.widthPixels) {
			deltaX = displayMetrics.widthPixels - rect.right;
		}
		imageMatrix.postTranslate(deltaX, deltaY);
	} 

}
