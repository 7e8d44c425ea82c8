/*
 * Shows search results for the "input" term in a fragment pager, with the intent's "type" extra
 * choosing the header and the set of pages. Type 1 shows a two-button category group and builds
 * two SearchResultFragment pages, created with first argument 0 and 1. Any other type hides the
 * group, takes its title from strSearchResultTitle indexed by type, and builds one page. The
 * fragment list, pager and fragment manager go to FragmentViewPagerAdapter, and category and
 * page-change listeners are attached.
 */
package com.zy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果(布局)Activity类
 */
public class SearchResultActivity extends FragmentActivity  {
	// 分组切换按钮组件
	RadioGroup categoryGroup = null;
	// 容纳多个布局(Layout)的View
	ViewPager viewPager;
	// 该Activity容纳的Fragment列表
	private List fragments = null;
	private FragmentViewPagerAdapter pagerAdapter;
	private SearchResultFragment fragment1;
	private SearchResultFragment fragment2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		// 标题显示
		TextView txtTitle1 = (TextView)findViewById(R.id.txtTitle);
		// This text is replaced below when type is not 1, and hidden when it is.
		txtTitle1.setText(R.string.Title_SellerReviewList);
		// 标题栏分组切换按钮组件
	    categoryGroup = (RadioGroup)findViewById(R.id.rgCategory); 
		RadioButton rb = (RadioButton)findViewById(R.id.rbCategory1);
		rb.setText(R.string.SearchResult_Category1Hint);
		rb = (RadioButton)findViewById(R.id.rbCategory2);
		rb.setText(R.string.SearchResult_Category2Hint);
		categoryGroup.setOnCheckedChangeListener(new CategoryCheckListener(this));

		// 标题栏返回按钮
		ImageButton btnReplyList = (ImageButton)this.findViewById(R.id.btnTitleBack);
		btnReplyList.setVisibility(View.VISIBLE);
		btnReplyList.setOnClickListener(new SearchResultCloseListener(this));
		// 入口进入本Activity时通过此Intent传数
		Intent intent = getIntent();
		// 搜索名
		String sellerName = intent.getStringExtra("input");
		// 搜索类型
		int type = intent.getIntExtra("type",1);
		// 类型1显示分组切换按钮，其他类型显示标题
		if (type==1)
		{
			// Type 1, which is also the result when the extra is absent, swaps the title for the
			// category buttons.
			txtTitle1.setVisibility(View.GONE);
			categoryGroup.setVisibility(View.VISIBLE);
		}
		else
		{
			categoryGroup.setVisibility(View.GONE);
			txtTitle1.setVisibility(View.VISIBLE);
			String titleArray[] = this.getResources().getStringArray(R.array.strSearchResultTitle);
			// type indexes this array directly, so the array needs an entry for each type other
			// than 1 that callers pass.
			txtTitle1.setText(titleArray[type]);
		}
		
		// 初始化SearchResultFragment列表, add()
		fragments = new ArrayList();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Type 0 gets a single page built with first argument 1. Every other type's first page
		// uses 0, and only type 1 adds a second page with 1.
		if (type == 0) {
			fragment1 = SearchResultFragment.newInstance(1, type, sellerName);
			fragments.add(fragment1);
		} else {
			fragment1 = SearchResultFragment.newInstance(0, type, sellerName);
			fragments.add(fragment1);
		}
		if (type == 1) {
			fragment2 = SearchResultFragment.newInstance(1, type, sellerName);
			fragments.add(fragment2);
		}
		// 定义fragment适配器
		pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
		// 设置监听回调
		pagerAdapter.setPageChangeListener(new SearchResultPageListener(this));

	}	
}
