/*
 * Shows a seller's reviews as two pages in a ViewPager, with a radio group above them. Both pages
 * are SellerReviewFragment instances for the same sellerId, created with flags 0 and 1. The
 * fragment list, the pager and the fragment manager go to FragmentViewPagerAdapter, and the radio
 * group and the page changes each get their own listener.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SellerReviewActivity extends FragmentActivity {

	/**
	 * Read by the listeners, so it is package-visible.
	 */
	ViewPager pager; // 页卡内容
	private FragmentViewPagerAdapter pagerAdapter;
	private SellerReviewFragment firstFragment;
	private SellerReviewFragment secondFragment;

	RadioGroup categoryGroup = null;

	// viewpager的页卡Fragment列表
	private List fragments = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_review);

		TextView titleView = (TextView) findViewById(R.id.txtTitle);
        titleView.setText(R.string.Title_SellerReviewList);
        // The title text is set but the title view is hidden; the radio group stands in for it.
        titleView.setVisibility(View.GONE);
        
		categoryGroup = (RadioGroup) findViewById(R.id.rgCategory);

		RadioButton rb1 = (RadioButton) findViewById(R.id.rbCategory1);
		rb1.setText(R.string.SellerDetail_Category1Hint);

		RadioButton rb2 = (RadioButton) findViewById(R.id.rbCategory2);
		rb2.setText(R.string.SellerDetail_Category2Hint);

		categoryGroup.setVisibility(View.VISIBLE);
		categoryGroup.setOnCheckedChangeListener(new SellerReviewCheckedChangeListener(this));

		// 返回按钮
		ImageButton backButton = (ImageButton) findViewById(R.id.btnTitleBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new SellerReviewBackClickListener(this));

		// 取得参数
		String sellerId = this.getIntent().getStringExtra("sellerId");

		fragments = new ArrayList();

		pager = (ViewPager) findViewById(R.id.viewpager);

		// Flags 0 and 1 become the bImage request value of each page; a missing sellerId extra is
		// passed on as null.
		firstFragment = SellerReviewFragment.newInstance(0, sellerId);
		secondFragment = SellerReviewFragment.newInstance(1, sellerId);

		// 添加到Fragment数组中
		fragments.add(firstFragment);
		fragments.add(secondFragment);

		// The pager goes to the adapter's constructor and is not set up directly here; list order
		// sets the page order.
		pagerAdapter = new FragmentViewPagerAdapter(this.getSupportFragmentManager(), pager, fragments);
		pagerAdapter.setPageChangeListener(new SellerReviewPageChangeListener(this));
	}
}
