/*
 * Shows a cart screen with two pages in a ViewPager, a goods fragment and a score fragment, with a
 * sliding bar under the tab labels. Tapping a tab changes the colours and moves the bar and the
 * page together. The title delete button forwards to the fragment chosen by currentTab. delButton
 * is static, so setDelButtonVisible works without an instance; onDestroy clears it only when it
 * belongs to the activity being destroyed.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.utils.CommonUtils;
import com.zy.ui.MyApplication;
import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyShopCartActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Static reference to the title delete button, set in onCreate and cleared in onDestroy.
	 */
	private static TextView delButton = null;
	/**
	 * 0 is the goods page and 1 the score page; onClick routes delete and tab taps by this value.
	 */
	int currentTab = 0;
	// 页面控件列表
	private List fragments = null;
	// 选项卡偏移量
	View scrollBar;
	/**
	 * Current bar position in pixels, either 0 or tabOffset.
	 */
	int currentOffset;
	/**
	 * Half the screen width, for example 540 on a 1080-pixel screen, so the bar moves one tab
	 * width between the two tabs.
	 */
	int tabOffset;
	// 滑动帧
	private ViewPager viewPager;
	TextView goodsTab;
	TextView scoreTab;
	MyShopCartGoodsFragment goodsFragment = null;
	MyShopCartScoreFragment scoreFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_shop_cart);
		MyApplication.getInstance().addActivity(this);

		// 标题名称
		((TextView) findViewById(R.id.txtTitle))
				.setText(R.string.Title_MyShopCart);
		// 返回
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		// 删除按钮初始为不可见
		delButton = (TextView) findViewById(R.id.btnTitleNearby);
		// Stays hidden until setDelButtonVisible shows it.
		delButton.setVisibility(View.INVISIBLE);
		delButton.setText(R.string.MyShopCart_BtnDelHint);
		delButton.setOnClickListener(this);
		// 选项卡
		currentTab = getIntent().getIntExtra("page", 0);
		LinearLayout typeLayout = (LinearLayout) findViewById(R.id.laySelType);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		goodsTab = (TextView) findViewById(R.id.tvGoods);
		goodsTab.setOnClickListener(this);
		scoreTab = (TextView) findViewById(R.id.tvScore);
		scoreTab.setOnClickListener(this);
		// 初始化偏移量
		scrollBar = findViewById(R.id.vHorScollBar);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		tabOffset = dm.widthPixels / 2;

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList();
		goodsFragment = new MyShopCartGoodsFragment();
		fragments.add(goodsFragment);
		scoreFragment = MyShopCartScoreFragment.newInstance(2);
		fragments.add(scoreFragment);
		// A limit equal to the page count keeps both fragments alive instead of rebuilding them on
		// a swipe.
		viewPager.setOffscreenPageLimit(fragments.size());
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPager, fragments);
		viewPager.setAdapter(adapter);
		adapter.setPageChangeListener(new ShopCartPageChangeListener(this));
		// The pager starts on page 0, so only page 1 needs an explicit move.
		if (currentTab == 1) {
			viewPager.setCurrentItem(1);
		}
	}

	/** 控件点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnTitleNearby:
			// Delete goes to the fragment chosen by currentTab.
			if (currentTab == 0)
				goodsFragment.showDeleteConfirm();
			else
				scoreFragment.showDeleteConfirm();
			break;
		case R.id.tvGoods:
			// 移动滚动条
			if (currentTab != 0) {
				currentTab = 0;
				goodsTab.setTextColor(getResources().getColor(
						R.color.clTabTxtSelect));
				scoreTab.setTextColor(getResources().getColor(
						R.color.clListHeadTitle));
				// The bar goes from currentOffset back to 0, and currentOffset is then updated so
				// the next move starts from the new spot.
				CommonUtils.moveScrollBar(scrollBar, currentOffset, 0, 0, 0);
				currentOffset = 0;

				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.tvScore:
			// 移动滚动条
			if (currentTab != 1) {
				currentTab = 1;
				goodsTab.setTextColor(getResources().getColor(
						R.color.clListHeadTitle));
				scoreTab.setTextColor(getResources().getColor(
						R.color.clTabTxtSelect));
				// Moves the bar from currentOffset to tabOffset, for example from 0 to 540.
				CommonUtils.moveScrollBar(scrollBar, currentOffset, tabOffset,
						0, 0);
				currentOffset = tabOffset;

				viewPager.setCurrentItem(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced delButton; checking its context clears it
		// only when it is this activity's own button.
		if (delButton != null && delButton.getContext() == this) {
			delButton = null;
		}
		super.onDestroy();
	}

	/** 设置删除按钮是否可见 */
	public static void setDelButtonVisible(boolean visible) {
		// Returns quietly when no activity has set the button or it has been cleared.
		if (delButton == null) {
			return;
		}
		if (visible) {
			delButton.setVisibility(View.VISIBLE);
		} else {
			delButton.setVisibility(View.INVISIBLE);
		}
	}
}
