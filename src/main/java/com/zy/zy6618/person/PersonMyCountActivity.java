/*
 * Shows the account page as two pager pages, PersonMyCountScoreFragment first and
 * PersonMyScoreManageFragment second, switched by a score tab and a money tab with an underline
 * bar that slides between them. A click on the tab that is not current recolours both tabs,
 * animates the bar from its stored offset to that tab's position and moves the pager. currentTab
 * and scrollOffset change together, so the next animation starts where the last one ended.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zy.ui.R;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;
import com.zy.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心:我的账户Activity
 * 
 */
public class PersonMyCountActivity extends FragmentActivity implements View.OnClickListener {

    /** 金钱Tab标签 */
    TextView moneyTab;
    /** 我的积分Tab标签 */
    TextView scoreTab;
    /** 划线 */
    View scrollBar;
    /** Pager视图 **/
    private ViewPager viewPager;
    /** 移动距离 */
    int scrollDistance;
    /** 当前选择位置 */
    int currentTab = 1;
    /** 划线当前位置 */
    int scrollOffset;
    /** Fragment列表 **/
    private List fragments = null;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_mycount);

        // 标题设置
        TextView txtTitle = (TextView) this.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.title_person_my_count);

        // 返回
        this.findViewById(R.id.btnTitleBack).setOnClickListener(this);
        this.findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

        // Tab相关设置
        moneyTab = (TextView) findViewById(R.id.tvMoney);
        moneyTab.setOnClickListener(this);
        scoreTab = (TextView) findViewById(R.id.tvScore);
        scoreTab.setOnClickListener(this);
        scrollBar = findViewById(R.id.vHorScollBar);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Half the screen width, which is the bar's x offset under the second tab; for example, a
        // 1080 px wide screen gives 540.
        scrollDistance = displayMetrics.widthPixels / 2;
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // 构建用来显示的Views
        fragments = new ArrayList();
        fragments.add(new PersonMyCountScoreFragment());
        fragments.add(new PersonMyScoreManageFragment());

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        viewPager.setAdapter(adapter);
        adapter.setOnPageChangeListener(new MyCountPageListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
            case R.id.btnTitleBack:
                finish();
                break;
            // 积分
            case R.id.tvScore:
                // Tab 1 is the score tab and maps to pager page 0; the starting values currentTab
                // 1 and scrollOffset 0 match the bar resting under it.
                if (currentTab != 1) {
                    // 标题选择为第一项
                    currentTab = 1;
                    // 金钱字体设为普通颜色
                    moneyTab.setTextColor(getResources().getColor(R.color.clListHeadTitle));
                    // 积分字体设为选中颜色
                    scoreTab.setTextColor(getResources().getColor(R.color.clTabTxtSelect));
                    // Slides the bar from its current offset back to 0, for example from 540 to 0.
                    CommonUtils.startTranslateAnimation(scrollBar, scrollOffset, 0, 0, 0);
                    
                    scrollOffset = 0;
                    // 内容显示第一项
                    viewPager.setCurrentItem(0);
                }
                break;
            // 金钱
            case R.id.tvMoney:
                // Tab 2 is the money tab and maps to pager page 1.
                if (currentTab != 2) {
                    // 标题选择为第二项
                    currentTab = 2;
                    // 金钱字体设为选中颜色
                    moneyTab.setTextColor(getResources().getColor(R.color.clTabTxtSelect));
                    // 积分字体设为普通颜色
                    scoreTab.setTextColor(getResources().getColor(R.color.clListHeadTitle));
                    // Slides the bar from its current offset to scrollDistance, for example from 0
                    // to 540, and then records that offset for the next move.
                    CommonUtils.startTranslateAnimation(scrollBar, scrollOffset, scrollDistance, 0, 0);
                    scrollOffset = scrollDistance;
                    // 内容显示第二项
                    viewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }
}
