/*
 * Hosts three CloudUserWinFragment pages, created with arguments 1, 2 and 3, in a ViewPager under
 * three tab labels. selectedTab is 1-based and maps to page selectedTab - 1. A tab click sets it,
 * recolours the labels, slides the indicator bar and switches the page. onAction refreshes every
 * page except the selected one.
 */
package com.zy.zy6618.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CloudUserWinActivity extends FragmentActivity implements View.OnClickListener,BaseFragment.Callback {

	private TextView tabs[];
	private List fragments;
	private ViewPager viewPager;
	private FragmentViewPagerAdapter pagerAdapter;
	private int tabWidth;
	
	int selectedTab = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_user_win);
		initView();
	}
	
	private void initView() {
		((TextView) findViewById(R.id.txtTitle)).setText(R.string.title_person_cloud_win);
		
		findViewById(R.id.btnTitleBack).setOnClickListener(new CloudUserWinCloseClickListener(this));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		
		tabs = new TextView[] {
				(TextView) findViewById(R.id.tvAll),
				(TextView) findViewById(R.id.tvType1),
				(TextView) findViewById(R.id.tvType2)
		};
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// The screen width is split evenly among the tabs: 1080 px gives 360 px each, which is the
		// indicator's step per tab.
		tabWidth = getResources().getDisplayMetrics().widthPixels / tabs.length;
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		fragments = new ArrayList();
		fragments.add(CloudUserWinFragment.newInstance(1));
		fragments.add(CloudUserWinFragment.newInstance(2));
		fragments.add(CloudUserWinFragment.newInstance(3));

		pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit equal to the page count keeps all three fragments alive while the user switches
		// pages.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter.setPageChangeListener(new CloudUserWinPageListener(this));
		updateTabs();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAll:
			// Clicking the tab that is already selected does nothing.
			if (selectedTab != 1) {
				selectedTab = 1;
				updateTabs();
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.tvType1:
			if (selectedTab != 2) {
				selectedTab = 2;
				updateTabs();
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.tvType2:
			if (selectedTab != 3) {
				selectedTab = 3;
				updateTabs();
				viewPager.setCurrentItem(2);
			}
			break;
		default:
			break;
		}
	}
	
	final void updateTabs() {
		for (int i = 0; i < tabs.length; i++) {
			if ((i + 1) == selectedTab) {
				tabs[i].setTextColor(getResources().getColor(R.color.clCloudTabSelect));
			} else {
				tabs[i].setTextColor(getResources().getColor(R.color.clCloudTabUnSelect));
			}
		}
		// slide the tab indicator from its old position to the selected tab
		CommonUtils.animateScrollBar(findViewById(R.id.vMenuSwipe), scrollOffset, (selectedTab - 1) * tabWidth, 0, 0);
		// Example: moving to tab 3 with 360 px tabs animates from the stored offset to 720, then
		// stores 720 as the start of the next move.
		scrollOffset = (selectedTab - 1) * tabWidth;
	}
	
	/**
	 * The indicator's current x offset. As a field initializer it is 0 before onCreate first calls
	 * updateTabs.
	 */
	private int scrollOffset = 0;
	@Override
	public void onActionIndex(int position) {
	}
	
	@Override
	public void onAction() {
		for (int i = 0; i < fragments.size(); i++) {
			// the current page has reloaded itself already
			if (i != selectedTab - 1) pagerAdapter.refreshPage(i);
		}
	}
}
