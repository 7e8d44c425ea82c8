/*
 * Hosts five order-list pages in a ViewPager under a row of five filter tabs with an underline
 * bar. Each page is a MallOrderListFragment built with a filter number from 1 to 5, and page index
 * is always that number minus one. Tab clicks call selectTab with the current selectedIndex and
 * then move the pager, and selectTab recolours the tabs and slides the bar, keeping scrollOffset
 * and selectedIndex in step with the bar's position.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MallOrderListActivity extends FragmentActivity implements
		View.OnClickListener {
	// 页面滑动翻页
	private List fragments;
	/**
	 * 1-based tab number that starts on the first tab; selectTab compares against it and updates
	 * it.
	 */
	int selectedIndex = 1;
	/** 标签列表 */
	private TextView moneyTab, sendTab, receiveTab, scoreTab, allTab;
	/** 标签栏图片 */
	private View scrollBar;
	/** 翻页机 */
	private ViewPager viewPager;
	private int tabWidth;// 标签栏图片的长度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_list);

		// 绑定事件
		((TextView) this.findViewById(R.id.txtTitle))
				.setText(R.string.Title_MallOrderList);
		ImageButton backButton = (ImageButton) this
				.findViewById(R.id.btnTitleBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		moneyTab = (TextView) findViewById(R.id.btnFilterMoney);
		sendTab = (TextView) findViewById(R.id.btnFilterSend);
		receiveTab = (TextView) findViewById(R.id.btnFilterReceive);
		scoreTab = (TextView) findViewById(R.id.btnFilterScore);
		allTab = (TextView) findViewById(R.id.btnFilterAll);
		scrollBar = (View) findViewById(R.id.viewScollBar);

		// 获取像素数
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each of the five tabs is one fifth of the screen: at 1080 px wide the bar moves in 216
		// px steps.
		tabWidth = dm.widthPixels / 5;

		// 加载fragment
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList();
		fragments.add(MallOrderListFragment.newInstance(1));
		fragments.add(MallOrderListFragment.newInstance(2));
		fragments.add(MallOrderListFragment.newInstance(3));
		fragments.add(MallOrderListFragment.newInstance(4));
		fragments.add(MallOrderListFragment.newInstance(5));

		// 设置适配器
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				this.getSupportFragmentManager(), viewPager, fragments);
		adapter.setPageChangeListener(new TabPageListener(this));
		// 添加适配器
		viewPager.setAdapter(adapter);

		// 设置缓存页面的个数
		viewPager.setOffscreenPageLimit(fragments.size());
	}

	// 头部滚动条运行效果
	private int scrollOffset = 0;

	private void animateScrollBar(View v, int fromX, int toX, int fromY,
			int toY) {
		TranslateAnimation translateAnim = new TranslateAnimation(fromX, toX,
				fromY, toY);
		translateAnim.setDuration(200);
		// Fill-after keeps the bar at its end position, since a TranslateAnimation alone does not
		// move the view.
		translateAnim.setFillAfter(true);
		v.startAnimation(translateAnim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.btnFilterMoney:
			selectTab(selectedIndex, 1);
			viewPager.setCurrentItem(0);
			break;

		case R.id.btnFilterSend:
			selectTab(selectedIndex, 2);
			viewPager.setCurrentItem(1);
			break;

		case R.id.btnFilterReceive:
			selectTab(selectedIndex, 3);
			viewPager.setCurrentItem(2);
			break;
		case R.id.btnFilterScore:
			selectTab(selectedIndex, 4);
			viewPager.setCurrentItem(3);
			break;
		case R.id.btnFilterAll:
			selectTab(selectedIndex, 5);
			viewPager.setCurrentItem(4);
			break;
		}
	}

	/**
	 * 标签页的单击事件
	 * 
	 * whichPage 当前标签 nowPage 点击的标签
	 */
	final void selectTab(int whichPage, int nowPage) {
		// Clicking the tab already selected changes nothing and runs no animation.
		if (whichPage != nowPage) {
			moneyTab.setTextColor(getResources()
					.getColor(R.color.clListHeadTitle));
			sendTab.setTextColor(getResources()
					.getColor(R.color.clListHeadTitle));
			receiveTab.setTextColor(getResources().getColor(
					R.color.clListHeadTitle));
			scoreTab.setTextColor(getResources()
					.getColor(R.color.clListHeadTitle));
			allTab.setTextColor(getResources().getColor(R.color.clListHeadTitle));

			if (nowPage == 1) {
				moneyTab.setTextColor(getResources().getColor(
						R.color.clTabTxtSelect));
			}
			if (nowPage == 2) {
				sendTab.setTextColor(getResources().getColor(
						R.color.clTabTxtSelect));
			}
			if (nowPage == 3) {
				receiveTab.setTextColor(getResources().getColor(
						R.color.clTabTxtSelect));
			}
			if (nowPage == 4) {
				scoreTab.setTextColor(getResources().getColor(
						R.color.clTabTxtSelect));
			}
			if (nowPage == 5) {
				allTab.setTextColor(getResources().getColor(
						R.color.clTabTxtSelect));
			}

			// Going from tab 1 to tab 4 at 216 px per tab animates from 0 to 648 px, and
			// scrollOffset then becomes 648 for the next move.
			this.animateScrollBar(scrollBar, this.scrollOffset, (nowPage - 1)
					* tabWidth, 0, 0);
			this.scrollOffset = tabWidth * (nowPage - 1);
			this.selectedIndex = nowPage;
		}
	}
}
