/*
 * Shows the user's collections as three pages, one fragment per type (1 to 3), in a ViewPager,
 * with three tab labels above them. A tab click sets selectedTab, recolours the labels, slides the
 * indicator view menuSwipe from currentOffset to the tab's slot, and switches the page. The
 * indicator's slot width is the screen width split evenly among the tabs.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonMyCollectActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView tabGood, tabSeller, tabScore;
	private TextView[] tabs;

	private ViewPager viewPager;
	private List fragments = null;
	private FragmentViewPagerAdapter pagerAdapter;

	View menuSwipe;
	/**
	 * 1-based, while pager items are 0-based: tab n shows item n-1, with the indicator at
	 * (n-1)*tabWidth.
	 */
	int selectedTab = 1;// value valid between 1 and 3
	/**
	 * The x-offset where the indicator last stopped; each animation starts from here.
	 */
	int currentOffset;
	int tabWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_person_my_collect);
		initViews();
		bindListeners();
	}

	private void initViews() {
		((TextView) findViewById(R.id.txtTitle))
				.setText(R.string.title_person_my_collect);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		tabGood = (TextView) this.findViewById(R.id.tvGood);
		tabSeller = (TextView) this.findViewById(R.id.tvSeller);
		tabScore = (TextView) this.findViewById(R.id.tvScore);

		tabs = new TextView[] { tabGood, tabSeller, tabScore };

		menuSwipe = findViewById(R.id.vMenuSwipe);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// For example, a 1080-pixel-wide screen with three tabs gives tabWidth 360.
		tabWidth = displayMetrics.widthPixels / tabs.length;

		this.viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		fragments = new ArrayList();

		fragments.add(PersonMyCollectFragment.newInstance(1));
		fragments.add(PersonMyCollectFragment.newInstance(2));
		fragments.add(PersonMyCollectFragment.newInstance(3));

		pagerAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPager, fragments);

		// The limit equals the page count, so all three fragments are kept alive while switching.
		viewPager.setOffscreenPageLimit(fragments.size());
		pagerAdapter.setPageChangeListener(new MyCollectPageListener(this));

		this.tabGood.setSelected(true);
	}

	private void bindListeners() {
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		tabGood.setOnClickListener(this);
		tabSeller.setOnClickListener(this);
		tabScore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.tvGood:
			// Clicking the tab already selected does nothing, so the indicator never animates from
			// a slot to itself.
			if (selectedTab != 1) {
				selectedTab = 1;
				updateTabColors();
				CommonUtils.animateTranslate(menuSwipe, currentOffset, 0, 0, 0);
				viewPager.setCurrentItem(0);
				// Updated after the animation call, which still needs the old offset as its start.
				currentOffset = 0;
			}
			break;
		case R.id.tvSeller:
			if (selectedTab != 2) {
				selectedTab = 2;
				updateTabColors();
				CommonUtils.animateTranslate(menuSwipe, currentOffset, tabWidth, 0, 0);
				viewPager.setCurrentItem(1);
				currentOffset = tabWidth;
			}
			break;
		case R.id.tvScore:
			if (selectedTab != 3) {
				selectedTab = 3;
				updateTabColors();
				// From the first tab on a 1080-pixel screen this slides 0 to 720.
				CommonUtils.animateTranslate(menuSwipe, currentOffset, tabWidth * 2, 0, 0);
				viewPager.setCurrentItem(2);
				currentOffset = tabWidth * 2;
			}
			break;
		}
	}

	/**
	 * Matches i+1 against selectedTab, so callers must set selectedTab before calling.
	 */
	final void updateTabColors() {
		for (int i = 0; i < tabs.length; i++) {
			if ((i + 1) == selectedTab) {
				tabs[i].setTextColor(getResources().getColor(	R.color.clTabTxtSelect));
				tabs[i].setSelected(true);
			} else {
				tabs[i].setTextColor(getResources().getColor(R.color.clListHeadTitle));
				tabs[i].setSelected(false);
			}
		}

	}

}
