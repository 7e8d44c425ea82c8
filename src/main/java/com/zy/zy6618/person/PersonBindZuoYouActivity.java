/*
 * Hosts two pages for linking a third-party identity, passed in the "QQOpenId", "QQNick" and
 * "QQImage" extras, to an app account. Page 0 registers a new account and page 1 logs into an
 * existing one. Both fragments get the same ThirdUserInfo. Tab taps keep the tab colours, the
 * sliding bar, currentTab and the visible page in step. Either fragment's success callback ends
 * the activity with RESULT_OK.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;
import com.zy.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonBindZuoYouActivity extends FragmentActivity implements OnClickListener,
		PersonBindNoZuoyouFragment.BindCallback,PersonBindZuoyouFragment.LoginCallback {
	
	/**
	 * Holds the third-party open id, nick and image. A value is null when its intent extra is
	 * absent.
	 */
	class ThirdUserInfo{
		private String openId;
		private String nick;
		private String image;
		
		public String getOpenId() {
			return openId;
		}
		public void setOpenId(String openId) {
			this.openId = openId;
		}
		public String getNick() {
			return nick;
		}
		public void setNick(String nick) {
			this.nick = nick;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
	}
	
	private TextView noZuoyouTab;
	private TextView zuoyouTab;
	private View scrollBar;
	private ViewPager viewPager;
	/**
	 * Width of one tab, and also the bar's x offset when the second tab is selected.
	 */
	private int halfScreenWidth;
	/**
	 * Current x offset of the scroll bar, 0 or halfScreenWidth, used as the starting point of the
	 * next move.
	 */
	private int scrollOffset;
	/**
	 * 1 for the no-account tab (page 0), 2 for the account tab (page 1). It starts at 1 to match
	 * the first page.
	 */
	private int currentTab = 1;
	private ThirdUserInfo thirdUserInfo;
	private List fragments = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_bind_zuoyou);
		
		thirdUserInfo = new ThirdUserInfo();
		thirdUserInfo.setOpenId(getIntent().getStringExtra("QQOpenId"));
		thirdUserInfo.setNick(getIntent().getStringExtra("QQNick"));
		thirdUserInfo.setImage(getIntent().getStringExtra("QQImage"));
		
		TextView title = (TextView)findViewById(R.id.txtTitle);
		title.setText(R.string.title_person_bind);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		
		noZuoyouTab = (TextView)findViewById(R.id.tvNoZuoyou);
		noZuoyouTab.setOnClickListener(this);
		zuoyouTab = (TextView)findViewById(R.id.tvZuoyou);
		zuoyouTab.setOnClickListener(this);
		scrollBar = findViewById(R.id.vHorScollBar);
		
		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);
		//每个tab占屏幕宽度的一半，滑动条按此偏移
		halfScreenWidth = display.widthPixels / 2;
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// List order sets page order: index 0 is the register fragment and index 1 the login
		// fragment, matching the setCurrentItem calls in onClick.
		fragments = new ArrayList();
		// Both fragments receive the same ThirdUserInfo object.
		PersonBindNoZuoyouFragment noZuoyouFragment = PersonBindNoZuoyouFragment.newInstance(thirdUserInfo);
		PersonBindZuoyouFragment zuoyouFragment = PersonBindZuoyouFragment.newInstance(thirdUserInfo);
		fragments.add(noZuoyouFragment);
		fragments.add(zuoyouFragment);
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPager, fragments);
		viewPager.setAdapter(adapter);
		adapter.setPageChangeListener(new PersonBindZuoYouPagerListener(this));
	}
	
	final void selectNoZuoyouTab() {
		currentTab = 1;
		noZuoyouTab.setTextColor(getResources().getColor(R.color.clTabTxtSelect));
		zuoyouTab.setTextColor(getResources().getColor(R.color.clListHeadTitle));
		// Passes the old offset and 0 to translateScrollBar, then records 0 so the next switch
		// starts from here. On a 1080-pixel-wide screen this goes from 540 to 0.
		CommonUtils.translateScrollBar(scrollBar, scrollOffset, 0, 0, 0);
		scrollOffset = 0;
	}

	final void selectZuoyouTab() {
		currentTab = 2;
		zuoyouTab.setTextColor(getResources().getColor(R.color.clTabTxtSelect));
		noZuoyouTab.setTextColor(getResources().getColor(R.color.clListHeadTitle));
		// Passes the old offset and halfScreenWidth, then records it. On a 1080-pixel-wide screen
		// this goes from 0 to 540.
		CommonUtils.translateScrollBar(scrollBar, scrollOffset, halfScreenWidth, 0, 0);
		scrollOffset = halfScreenWidth;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.tvNoZuoyou:
			// Tapping the tab that is already selected does nothing.
			if (currentTab != 1) {
				selectNoZuoyouTab();
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.tvZuoyou:
			if (currentTab != 2) {
				selectZuoyouTab();
				viewPager.setCurrentItem(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBindSuccess() {
		// No result data is attached, so the caller learns only that the link succeeded.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLoginSuccess() {
		setResult(RESULT_OK);
		finish();
	}
}
