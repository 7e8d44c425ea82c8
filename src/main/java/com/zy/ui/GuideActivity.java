/*
 * Runs the app's guide screens. On create it checks the "edit_guide" flag in shared preferences
 * and, when it is set, goes straight to SplashActivity; otherwise it inflates five guide pages
 * into a ViewPager. GuidePageAdapter serves those prebuilt views by position. The activity is also
 * the page-change listener, and it swaps the five dot indicators so only the current page's dot
 * shows the selected drawable.
 */
package com.zy.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zy.utils.CommonUtils;

import java.util.ArrayList;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener{

	private ViewPager viewPager;
	private ArrayList pageViews;
	private LayoutInflater inflater;
	public int pageCount;
	private ImageView[] pageIndicators;
    SharedPreferences prefs;
  
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	prefs = getSharedPreferences("pref_file_name", 0);
        // The flag defaults to false, so the guide shows when the key has never been written;
        // finish() keeps this activity off the back stack when it is skipped.
        if(prefs.getBoolean("edit_guide", false)) {
        	CommonUtils.startActivity(this, SplashActivity.class);
        	finish();
        } else {
	    	setContentView(R.layout.activity_guide);
	        inflater = LayoutInflater.from(this);   //创建一个layout对象
	        initViews();
        }
    }
 
    /**
     * 初始化界面
     */
    private void initViews() {
        pageViews = new ArrayList();
        View page01 = inflater.inflate(R.layout.activity_guide_01, null);
        pageViews.add(page01);
        View page02 = inflater.inflate(R.layout.activity_guide_02, null);
        pageViews.add(page02);
        View page03 = inflater.inflate(R.layout.activity_guide_03, null);
        pageViews.add(page03);
        View page04 = inflater.inflate(R.layout.activity_guide_04, null);
        pageViews.add(page04);
        View page05 = inflater.inflate(R.layout.activity_guide_05, null);
        // Only the final page gets a click listener; pages one to four respond only to swipes.
        page05.setOnClickListener(new GuideClickListener(this));;
        pageViews.add(page05);
        // pageCount is 5 here and bounds both the indicator array and the loop in onPageSelected.
        pageCount = pageViews.size();
        GuidePageAdapter pageAdapter = new GuidePageAdapter(pageViews);
        viewPager = (ViewPager)findViewById(R.id.guide_viewpager);
        viewPager.setAdapter(pageAdapter);  //设置适配器
        viewPager.setOnPageChangeListener(this);  //设置改变的监听
        viewPager.requestDisallowInterceptTouchEvent(true);  //不拦截触摸

        // The five indicator ids must stay in step with the five pages, because onPageSelected
        // indexes this array by page position and a page without a matching entry would reach a
        // null slot.
        pageIndicators = new ImageView[pageCount];
        pageIndicators[0] = (ImageView) findViewById(R.id.page0);
        pageIndicators[1] = (ImageView) findViewById(R.id.page1);
        pageIndicators[2] = (ImageView) findViewById(R.id.page2);
        pageIndicators[3] = (ImageView) findViewById(R.id.page3);
        pageIndicators[4] = (ImageView) findViewById(R.id.page4);
    }
 
    /**
     * 页面改变时执行
     */
    @Override
    public void onPageSelected(int arg0) {
    	// Example: swiping to position 2 gives dot 2 the selected image and resets dots 0, 1, 3
    	// and 4 to the normal one.
    	pageIndicators[arg0].setImageDrawable(getResources().getDrawable(R.drawable.icon_circle_p));
    	for (int i = 0; i < pageCount; i++) {
    		if (i != arg0) {
            	pageIndicators[i].setImageDrawable(getResources().getDrawable(R.drawable.icon_circle_n));
            }
        }
    }
 
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
 
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
     
 
    //指引页面Adapter
    class GuidePageAdapter extends PagerAdapter {
 
        private ArrayList pageViews;
         
        /**
         * Keeps the activity's own list, so each page is inflated once and reused rather than
         * rebuilt per position.
         */
        public GuidePageAdapter(ArrayList views) {
            super();
            this.pageViews = views;
        }
 
		/**
		 * The view stays in the list after removal, so instantiateItem can add the same instance
		 * back when the user returns.
		 */
		public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) pageViews.get(position));  //删除页卡
        }
 
        public Object instantiateItem(View container, int position) { //这个方法用来实例化页卡
            ((ViewPager) container).addView((View) pageViews.get(position));  //添加页卡
            // The view itself is returned as the page key, which is why isViewFromObject can
            // compare by identity.
            return pageViews.get(position);
        }
 
        @Override
        public int getCount() {            // 返回数量
            return pageViews.size();
        }
 
        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }
    }
}
