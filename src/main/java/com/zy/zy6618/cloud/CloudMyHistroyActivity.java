/*
 * Hosts three history pages in a ViewPager, one for each fragment created by newInstance(1), (2)
 * and (3), with a row of tabs above them and a filter popup. selectedTab is 1-based and stays in
 * step with the pager: a tab click sets it, recolours the tabs through updateTabs and moves the
 * pager to selectedTab - 1. updateTabs also slides an indicator view by whole tab widths and
 * stores the last offset in indicatorOffset. The filter popup is built from a string array on the
 * first tap and reused after that, with filterIndex marking the highlighted row.
 */
package com.zy.zy6618.cloud;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;
import com.zy.zy6618.widget.BaseListAdapter;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;
import com.zy.zy6618.widget.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloudMyHistroyActivity extends FragmentActivity implements View.OnClickListener {
	private TextView[] tabViews;
	private ViewPager viewPager;
	private int tabWidth;
	List fragments;
	FragmentViewPagerAdapter pagerAdapter;
	/**
	 * 1-based tab index; tab 1 maps to pager page 0.
	 */
	int selectedTab = 1;
	TextView popText;
	PopupWindow filterPopup;
	/**
	 * Row highlighted in the filter popup; it starts at 0, the first filter entry.
	 */
	int filterIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cloud_my_histroy);
		
		initViews();
	}
	
	private void initViews() {
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.title_cloud_my_histroy);

		findViewById(R.id.btnTitleBack).setOnClickListener(new CloudMyHistoryCloseClickListener(this));
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		
		findViewById(R.id.layoutPopWindow).setVisibility(View.VISIBLE);
		popText = (TextView)findViewById(R.id.tvPopText);
		popText.setText(getString(R.string.cloud_buy_histroy_default));
		findViewById(R.id.layoutPopWindow).setOnClickListener(this);
		
		tabViews = new TextView[] {
			(TextView)findViewById(R.id.tvAll),
			(TextView)findViewById(R.id.tvType1),
			(TextView)findViewById(R.id.tvType2)
		};
		
		for (TextView v : tabViews) {
			v.setOnClickListener(this);
		}
		
		// Each tab gets an equal share of the screen width, e.g. 1080 px / 3 = 360 px.
		tabWidth = getResources().getDisplayMetrics().widthPixels / tabViews.length;
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		fragments = new ArrayList<Fragment>();
		fragments.add(CloudMyHistroyFragment.newInstance(1));
		fragments.add(CloudMyHistroyFragment.newInstance(2));
		fragments.add(CloudMyHistroyFragment.newInstance(3));
		
		pagerAdapter = new FragmentViewPagerAdapter(this.getSupportFragmentManager(), viewPager, fragments);
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count, so swiping between the three pages does not recreate
		// their fragments.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter.setPageChangeListener(new CloudMyHistoryPageListener(this));
		
		updateTabs();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvAll:
			// Tapping the tab that is already selected does nothing, so no indicator animation or
			// page change runs.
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
		case R.id.layoutPopWindow:
			// The popup and its list are created on the first tap only; later taps show the same
			// instance again.
			if (filterPopup == null) {
				View contentView = LayoutInflater.from(this).inflate(R.layout.pop_cloud_buy_top_filter, null);
				
				ListView filterListView = (ListView)contentView.findViewById(R.id.lvFilter);

				filterPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
				
				View dismissView = contentView.findViewById(R.id.view1);
				dismissView.setOnClickListener(new CloudMyHistoryDismissClickListener(this));
				
				filterPopup.setFocusable(true);
				filterPopup.setOutsideTouchable(true);
	            filterPopup.setBackgroundDrawable(new BitmapDrawable());
	            
	            HashMap map;
	            // Rows carry only a name, so the adapter hides the count view for every one of
	            // them.
	            List list = new ArrayList();
	            String[] strarray = getResources().getStringArray(R.array.cloud_my_buy_histroy_filter);
	    		for (String s : strarray) {
	    			map = new HashMap();
					map.put("name", s);
	    			list.add(map);
	    		}
				
				CloudHistoryFilterAdapter adapter = new CloudHistoryFilterAdapter(this, list);
				filterListView.setAdapter(adapter);
				filterListView.setOnItemClickListener(new CloudMyHistorySelectItemListener(this, list));
				
				filterPopup.setAnimationStyle(0);
			}
			// Drops below the include view, shifted down by one density unit.
			filterPopup.showAsDropDown(findViewById(R.id.include), 0, (int)(getResources().getDisplayMetrics().density*1));
			break;
		}
	}
	
	private int indicatorOffset = 0;
	
	final void updateTabs() {
		for (int i = 0; i < tabViews.length; i++) {
			// Tab i (0-based) is the selected one when i + 1 equals selectedTab.
			if (i+1 == selectedTab) {
				tabViews[i].setTextColor(getResources().getColor(R.color.clCloudTabSelect));
			}
			else {
				tabViews[i].setTextColor(getResources().getColor(R.color.clCloudTabUnSelect));
			}
		}
		
		// slide the tab indicator from its last position to the selected tab
		CommonUtils.animateScrollBar(findViewById(R.id.vMenuSwipe), indicatorOffset, tabWidth*(selectedTab-1), 0, 0);
		// Stored so the next animation starts where this one ended, e.g. it slides from 720 back
		// to 0 when tab 1 is picked after tab 3 with 360-px tabs.
		indicatorOffset = tabWidth*(selectedTab-1);
	}
	
	class CloudHistoryFilterAdapter extends BaseListAdapter {
		public CloudHistoryFilterAdapter(Context context, List list) {
			super(context, list);
		}

		@Override
		public View getView(final int pos, View cv, ViewGroup p) {
			ViewHolder vh = ViewHolder.obtain(context, cv, p, R.layout.list_pop_cloud_buy);
			
			TextView title = (TextView) vh.findView(R.id.title);
			TextView nums = (TextView) vh.findView(R.id.nums);
			
			HashMap map = (HashMap) list.get(pos);
			title.setText((CharSequence)map.get("name"));
			
			// The highlight colour depends on filterIndex, so it changes only when the list
			// redraws.
			if (pos == filterIndex) {
				title.setTextColor(context.getResources().getColor(R.color.clDetailRedTitle));
			}
			else {
				title.setTextColor(context.getResources().getColor(R.color.clDetailSubTitle));
			}
			
			// Rows without a nums entry hide the count view.
			if (map.get("nums") == null) {
				nums.setVisibility(View.GONE);
			}
			else {
				nums.setText((CharSequence)map.get("nums"));
			}

			return vh.getRootView();
		}
	}
}
