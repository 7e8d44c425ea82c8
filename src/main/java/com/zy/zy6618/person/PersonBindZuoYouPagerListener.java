/*
 * Keeps the tabs in step with page changes: page 0 calls selectNoZuoyouTab and page 1 calls
 * selectZuoyouTab, and any other position is ignored.
 */
package com.zy.zy6618.person;

import com.zy.zy6618.widget.FragmentViewPagerAdapter;

/**
 * 页面监听器
 */
class PersonBindZuoYouPagerListener extends FragmentViewPagerAdapter.PageChangeListener {
  final PersonBindZuoYouActivity activity;

  PersonBindZuoYouPagerListener(PersonBindZuoYouActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
        switch (position) {
            case 0:
            activity.selectNoZuoyouTab();
                break;
            case 1:
            activity.selectZuoyouTab();
                break;
        }
    }
}
