/*
 * Shows the personal-centre review list as two swipeable pages, each a PersonMyCommentFragment
 * built with tab number 1 or 2, under two text tabs. A tab click sets the 1-based currentTab,
 * recolours the tabs through updateTabs and moves the pager to the 0-based page, so tab n is page
 * n-1. The fragments call back through BaseFragment.Callback, and onActionIndex asks the pager
 * adapter to refresh one page.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.zy6618.widget.BaseFragment;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心:晒单返利Activity
 * 
 */
public class PersonMyCommentActivity extends FragmentActivity implements View.OnClickListener, BaseFragment.Callback {

    /** Pager视图 **/
    private ViewPager viewPager;
    private FragmentViewPagerAdapter pagerAdapter;
    /**
     * Each tab's width in pixels, set in initViews as screen width divided by (tab count - 0.5);
     * with two tabs on a 1080 px screen that is 1080 / 1.5 = 720 px per tab.
     */
    private int tabWidth;
    private TextView[] tabViews;
    private TextView noReviewTab;
    private TextView hasReviewTab;
    /** Fragment列表 **/
    private List fragments;
    /**
     * 1-based index of the selected tab: 1 for the first tab (pager page 0), 2 for the second
     * (page 1).
     */
    int currentTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_my_comment);
        initViews();
        bindListeners();
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        // 标题设置
        TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.title_person_my_comment);

        View imgBack = findViewById(R.id.btnTitleBack);
        imgBack.setVisibility(View.VISIBLE);

        noReviewTab = (TextView) findViewById(R.id.tvNoReview);
        hasReviewTab = (TextView) findViewById(R.id.tvHasReview);
        // This order fixes which index updateTabs compares with currentTab: noReviewTab is index 0
        // (tab 1) and hasReviewTab is index 1 (tab 2).
        tabViews = new TextView[] {noReviewTab, hasReviewTab};

        // 获取每个Tab的宽度
        tabWidth = (int)(getResources().getDisplayMetrics().widthPixels / (tabViews.length - 0.5));
        for (TextView txt : tabViews) {
            txt.setWidth(tabWidth);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // 构建用来显示的Views
        fragments = new ArrayList();
        // The number passed becomes the fragment's tabType, which picks the list status it
        // requests and its row button text.
        fragments.add(PersonMyCommentFragment.newInstance(1));
        fragments.add(PersonMyCommentFragment.newInstance(2));

        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // With a limit equal to the page count (2), both fragment pages are kept alive while the
        // other one is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.setOnPageChangeListener(new MyCommentPageListener(this));
        updateTabs();
    }

    private void bindListeners() {
        findViewById(R.id.btnTitleBack).setOnClickListener(this);

        noReviewTab.setOnClickListener(this);
        hasReviewTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTitleBack:
                finish();
                break;
            case R.id.tvNoReview:
                // A click on the tab already selected does nothing, so the pager is not set to the
                // page it already shows.
                if (currentTab != 1) {
                    currentTab = 1;
                    updateTabs();
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.tvHasReview:
                if (currentTab != 2) {
                    currentTab = 2;
                    updateTabs();
                    viewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新tab的选中状态
     */
    final void updateTabs() {
        // Example: with currentTab 2, index 1 matches (1 + 1 == 2) and turns white and selected,
        // while index 0 gets clTabTxtSelect and is deselected.
        for (int i = 0; i < tabViews.length; i++) {
            if (i + 1 == currentTab) {
                tabViews[i].setTextColor(getResources().getColor(R.color.white));
                tabViews[i].setSelected(true);
            } else {
                tabViews[i].setTextColor(getResources().getColor(R.color.clTabTxtSelect));
                tabViews[i].setSelected(false);
            }
        }
    }

    @Override
    public void onActionIndex(int index) {
        // PersonMyCommentFragment passes 1 here after an edit returns with request code 100, so
        // the second page is refreshed.
        pagerAdapter.refreshPage(index);
    }

    @Override
    public void onAction() {
    }

}
