/*
 * Shows a user's orders as five swipeable pages under a horizontally scrolling row of five tab
 * labels, with a popup under the title that filters every page by one of four order types.
 * onCreate turns an optional "orderStatus" intent extra into a starting tab, and initViews then
 * builds the tabs, pages and adapter and calls selectTab. Tab clicks and the launch path go
 * through selectTab, which keeps selectedTab, the tab colors, the tab strip scroll and the pager
 * position in step. Choosing a popup item passes the new type to every fragment and reloads the
 * pages through onAction.
 */
package com.zy.zy6618.person;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:订单列表
 */
public class PersonOrderManageActivity extends FragmentActivity
		implements View.OnClickListener, BaseFragment.Callback {
	private List fragments;
	private ViewPager viewPager;
	private FragmentViewPagerAdapter pagerAdapter;
	/**
	 * Index into both tabViews and fragments; it is read by updateTabColors, filterByOrderType and
	 * onAction, so it must be set before those run.
	 */
	private int selectedTab = 0;
	private TextView titleView;
	/**
	 * Starts at 0, the type that the first popup item selects, so picking that item first changes
	 * nothing.
	 */
	private int orderType = 0;
	private TextView[] tabViews;
	private String orderStatus;
	PopupWindow orderTypePopup;
	HorizontalScrollView tabScrollView;
	/**
	 * Stays 0 until initViews computes it; scrollTabIntoView relies on it being set.
	 */
	int tabWidth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_order_manage);
		orderStatus = getIntent().getStringExtra("orderStatus");
		// Only "1" to "4" pick a starting tab; a missing or any other value leaves tab 0.
		if (orderStatus != null) {
			if (orderStatus.equals("1")) {
				selectedTab = 1;
			}else if (orderStatus.equals("2")) {
				selectedTab = 2;
			}else if (orderStatus.equals("3")) {
				selectedTab = 3;
			}else if (orderStatus.equals("4")) {
				selectedTab = 4;
			}
		}

		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setBackgroundResource(R.drawable.spinner_white);
		titleView.setOnClickListener(this);
		titleView.setText(getString(R.string.title_person_my_good_order));
		findViewById(R.id.btnTitleBack).setOnClickListener(new OrderManageBackListener(this));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		tabScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		tabViews = new TextView[]{
				(TextView) findViewById(R.id.tvTypeAll),
				(TextView) findViewById(R.id.tvType1),
				(TextView) findViewById(R.id.tvType2),
				(TextView) findViewById(R.id.tvType3),
				(TextView) findViewById(R.id.tvType4)
		};
		float tabWidthScale = 4.5f;
		// Fits four and a half tabs per screen, e.g. 1080 px / 4.5 = 240 px per tab, so the fifth
		// tab is half cut off.
		tabWidth = (int) (getResources().getDisplayMetrics().widthPixels / tabWidthScale);
		for (TextView textView : tabViews) {
			textView.setWidth(tabWidth);
			textView.setOnClickListener(this);
		}

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList();
		// Pager position and the value passed to newInstance differ from position 2 on: position 2
		// gets 3, position 3 gets 4 and position 4 gets 2.
		fragments.add(PersonOrderManageFragment.newInstance(0));
		fragments.add(PersonOrderManageFragment.newInstance(1));
		fragments.add(PersonOrderManageFragment.newInstance(3));

		fragments.add(PersonOrderManageFragment.newInstance(4));
		fragments.add(PersonOrderManageFragment.newInstance(2));

		pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
		pagerAdapter.setOnPageChangeListener(new OrderManagePageListener(this));
		viewPager.setAdapter(pagerAdapter);
		// Keeps all five pages alive, so setOrderType and refreshPage reach every fragment and not
		// just the visible ones.
		viewPager.setOffscreenPageLimit(fragments.size());
		selectTab(selectedTab);
	}

	@Override
	public void onClick(View v) {
		LayoutInflater inflater;
		switch (v.getId()) {
			case R.id.tvTypeAll:
				// Clicking the tab that is already selected does nothing.
				if (selectedTab != 0) {
					selectTab(0);
				}
				break;
			case R.id.tvType1:
				if (selectedTab != 1) {
					selectTab(1);
				}
				break;
			case R.id.tvType2:
				if (selectedTab != 2) {
					selectTab(2);
				}
				break;
			case R.id.tvType3:
				if (selectedTab != 3) {
					selectTab(3);
				}
				break;
			case R.id.tvType4:
				if (selectedTab != 4) {
					selectTab(4);
				}
				break;
			case R.id.txtTitle:
				if (orderTypePopup != null && orderTypePopup.isShowing()) {
					orderTypePopup.dismiss();
				} else {
					// The popup is built once on first use and reused afterwards; its four items
					// send their clicks back to this same onClick.
					if (orderTypePopup == null) {
						inflater = LayoutInflater.from(this);
						View view = inflater.inflate(R.layout.pop_select_order_type, null);
						view.findViewById(R.id.orderType1).setOnClickListener(this);
						view.findViewById(R.id.orderType2).setOnClickListener(this);
						view.findViewById(R.id.orderType3).setOnClickListener(this);
						view.findViewById(R.id.orderType4).setOnClickListener(this);
						orderTypePopup = new PopupWindow(view,
								WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
						orderTypePopup.setFocusable(true);
						orderTypePopup.setOutsideTouchable(true);
						// A background drawable is set so the popup can be dismissed by touching
						// outside it.
						orderTypePopup.setBackgroundDrawable(new BitmapDrawable());
						view.setOnKeyListener(new OrderManageKeyListener(this));
						view.setOnTouchListener(new OrderManageTouchListener(this, view));
					}
					orderTypePopup.showAsDropDown(findViewById(R.id.txtTitle));
				}
				break;
			case R.id.orderType1:
				// Popup items 1 to 4 map to order types 0 to 3.
				titleView.setText(getString(R.string.person_order_manage_order_type1));
				filterByOrderType(0);
				break;
			case R.id.orderType2:
				titleView.setText(getString(R.string.person_order_manage_order_type2));
				filterByOrderType(1);
				break;
			case R.id.orderType3:
				titleView.setText(getString(R.string.person_order_manage_order_type3));
				filterByOrderType(2);
				break;
			case R.id.orderType4:
				titleView.setText(getString(R.string.person_order_manage_order_type4));
				filterByOrderType(3);
				break;
		}
	}

	private void filterByOrderType(int type) {
		// Choosing the current type again only closes the popup. orderTypePopup is non-null here
		// because this is only reached from clicks on the popup's items.
		if (type != orderType) {
			orderType = type;
			for (int i = 0; i < fragments.size(); i++) {
				((PersonOrderManageFragment) fragments.get(i)).setOrderType(orderType);
			}
			((PersonOrderManageFragment) fragments.get(selectedTab)).clearDataLoaded();
			onAction();
		}
		orderTypePopup.dismiss();
	}

	final void selectTab(int index) {
		switch (index) {
			case 0:
				// selectedTab is set before updateTabColors because that method reads it; an index
				// outside 0 to 4 changes nothing.
				selectedTab = 0;
				updateTabColors();
				scrollTabIntoView(0);
				viewPager.setCurrentItem(0);
				break;
			case 1:
				selectedTab = 1;
				updateTabColors();
				scrollTabIntoView(1);
				viewPager.setCurrentItem(1);
				break;
			case 2:
				selectedTab = 2;
				updateTabColors();
				scrollTabIntoView(2);
				viewPager.setCurrentItem(2);
				break;
			case 3:
				selectedTab = 3;
				updateTabColors();
				scrollTabIntoView(3);
				viewPager.setCurrentItem(3);
				break;
			case 4:
				selectedTab = 4;
				updateTabColors();
				scrollTabIntoView(4);
				viewPager.setCurrentItem(4);
				break;
		}
	}

	/**
	 * 滚动给定的tab位置确保可见
	 */
	private void scrollTabIntoView(final int index) {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int scrollX = tabScrollView.getScrollX();
		//判定重点位置是否可见
		if ((index + 2) * tabWidth + scrollX >= screenWidth) {
			// Posting runs the scroll later on the UI thread, with the scroll offset captured now.
			tabScrollView.post(new OrderManageScrollRightRunnable(this, scrollX, index));
		} else if (scrollX - (index + 1) * tabWidth <= 0) {
			tabScrollView.post(new OrderManageScrollLeftRunnable(this, scrollX, index));
		}
	}

	private void updateTabColors() {
		for (int i = 0; i < tabViews.length; i++) {
			if (i == selectedTab) {
				tabViews[i].setTextColor(getResources().getColor(R.color.clTabTxtSelect));
				tabViews[i].setSelected(true);
			} else {
				tabViews[i].setTextColor(getResources().getColor(R.color.clListHeadTitle));
				tabViews[i].setSelected(false);
			}
		}
	}

	@Override
	public void onActionIndex(int pos) {

	}

	@Override
	public void onAction() {
		// Runs after a type change and, as BaseFragment.Callback, whenever a fragment calls it.
		for (int i = 0; i < fragments.size(); i++) {
			// the current page has reloaded itself already
			if (i != selectedTab) pagerAdapter.refreshPage(i);
		}
	}
}
