/*
 * Hosts a two-page ViewPager, a purchase list and an unveil list, switched by a two-button radio
 * group in the title bar. Radio changes and page swipes are routed through
 * CloudCategoryCheckListener and CloudCategoryPageListener. The static selectedTab decides the
 * starting page, and resume and pause are reported to the statistics service.
 */
package com.zy.zy6618.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName CloudListActivity.java
 * @funtional 云中心购买列表
 */
public class CloudListActivity extends FragmentActivity
{
	ViewPager viewPager;
	private FragmentViewPagerAdapter adapter;

	/**
	 * Static, so its value is held by the class and not by one activity; 2 opens on the second
	 * page, and any other value leaves the first.
	 */
	public static int selectedTab = 1;

	RadioGroup categoryGroup = null;
	private RadioButton categoryButton1 = null;
	private RadioButton categoryButton2 = null;
	private List fragments = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cloud_buy);
		String popmenu = getIntent().getStringExtra("popup");
		// The back button is shown only when the "popup" extra is present.
		if(popmenu!=null)
		{
			findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
			findViewById(R.id.btnTitleBack).setOnClickListener(new CloudListBackListener(this));
		}
		ImageButton btnHelp = (ImageButton)findViewById(R.id.btnTitleHelp);
		btnHelp.setVisibility(View.VISIBLE);
		btnHelp.setOnClickListener(new CloudHelpClickListener(this));
		categoryGroup = (RadioGroup) findViewById(R.id.rgCategory);
		categoryGroup.setVisibility(View.VISIBLE);
		categoryButton1 = (RadioButton) findViewById(R.id.rbCategory1);
		categoryButton2 = (RadioButton) findViewById(R.id.rbCategory2);
		categoryButton1.setText(getString(R.string.cloud_buy));
		categoryButton2.setText(getString(R.string.cloud_unveil));
		categoryGroup.setOnCheckedChangeListener(new CloudCategoryCheckListener(this));

		fragments = new ArrayList();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments.add(new CloudListFragment());
		fragments.add(new CloudUnveilFragment());

		// Page order follows the fragment list: index 0 is the purchase list, index 1 the unveil
		// list.
		adapter = new FragmentViewPagerAdapter(this.getSupportFragmentManager(), viewPager, fragments); 
		adapter.setPageChangeListener(new CloudCategoryPageListener(this)); 
		if(selectedTab==2)
		{
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each onResume here pairs with the onPause call below for the page-time statistics.
		StatService.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}

}
