/*
 * Hosts the app's five main screens as tabs of a TabHost, each tab launching its own activity
 * through an Intent. onCreate clears two cached JSON files, builds the tab indicators, registers
 * TabChangeListener so the selected tab's title is recoloured, and selects tab 0. When the
 * "edit_key_push" preference is on, it also starts or resumes Baidu push. The lifecycle methods
 * report start and stop to PushManager and apply pending transitions from AnimUtils, while
 * dispatchKeyEvent turns Back into a return to the first tab or a double-press exit.
 */
package com.zy.ui;

import android.app.ActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.zy.utils.AnimUtils;
import com.zy.utils.AppUtils;
import com.zy.utils.CommonUtils;
import com.zy.zy6618.cloud.CloudListActivity;
import com.zy.zy6618.local.LocalBuyActivity;
import com.zy.zy6618.person.PersonIsLoginActivity;
import com.zy.zy6618.seller.SellerListActivity;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity {

	/** 主页的选项卡 */
	private static TabHost tabHost;
	/** 主页的布局填充器 */
	private LayoutInflater inflater;

    private TabWidget tabWidget = null;

	/** 推送是否启用 */
	private boolean pushEnabled = true;
	
	 
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        preloadData();

        inflater = getLayoutInflater();
        tabHost = getTabHost();
        tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);
        initTabs();
        tabHost.setOnTabChangedListener(new TabChangeListener());
        tabHost.setCurrentTab(0);
        
		pushEnabled = getSharedPreferences("pref_file_name", 0).getBoolean("edit_key_push", false);
        if(pushEnabled) {
		    // Without a binding, the service is started with the API key from manifest metadata;
		    // an existing binding is only resumed.
		    if (!CommonUtils.isPushBound(getApplicationContext())) {
		        PushManager.startWork(getApplicationContext(), 0,
		        		CommonUtils.getMetaValue(this, "com.baidu.lbsapi.API_KEY"));
		    } else {
		        PushManager.resumeWork(getApplicationContext());
		    }
		    PushSettings.enableDebugMode(this, false);     // 是否启用debug模式，输出log
        }
    }
	
	private void preloadData() {
		// The same two files are deleted again on exit, so the next launch does not find them.
		AppUtils.deleteAppFile(this, "getCurRegion.json");
		AppUtils.deleteAppFile(this, "getSellerCategoryNew.json");
	}
	
	@Override
    public void onStart() {
        super.onStart();
        if(pushEnabled) {
        	PushManager.activityStarted(this);
        }
    }
     
    @Override
    public void onStop() {
        super.onStop();
        if(pushEnabled) {
        	PushManager.activityStoped(this);
        }
    }
	
    @Override
	protected void onPause() {
		// Both static values must be non-zero; reset clears them so the transition is applied only
		// once.
		if (AnimUtils.enterAnim != 0 && AnimUtils.exitAnim != 0) {
			overridePendingTransition(AnimUtils.enterAnim, AnimUtils.exitAnim);
			AnimUtils.reset();
		}
		super.onPause();
	}

	/**
	 * Starts at 0, so the first back press always falls outside the window and shows the hint.
	 */
	private long lastBackTime = 0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (tabHost.getCurrentTab() == 0) {
				// 2秒内再按一次返回键退出
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					Toast.makeText(this, getString(R.string.Main_BackHint), Toast.LENGTH_SHORT).show();
					lastBackTime = System.currentTimeMillis();
				} else {
					boolean pushEnabled = getSharedPreferences("pref_file_name", 0).getBoolean("edit_key_push", false);
			        if(pushEnabled) {
						ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				        // Ends the push service's separate process before the app exits.
				        am.killBackgroundProcesses("com.zy.zy6618:bdservice_v2");
			        }
					finish();
					preloadData();
					System.exit(0);
				}
				return true;
			} else {
				// On any other tab Back returns to the home tab instead of leaving.
				tabHost.setCurrentTab(0);
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

    private void initTabs()
    {
    	// tabTexts, tabIcons and tabClasses are parallel by index; the loop runs over tabTexts, so
    	// the other two need at least as many entries.
    	String[] tabTexts = {
    		getString(R.string.Main_TabHome),
    		getString(R.string.Main_TabSeller),
    		getString(R.string.Main_TabLocal),
    		getString(R.string.Main_TabHuoPin),
    		getString(R.string.Main_TabMine)
    	};
    	int[] tabIcons = {R.drawable.tab_home_selector, R.drawable.tab_seller_selector, 
                        R.drawable.tab_local_selector, R.drawable.tab_huopin_selector, 
                        R.drawable.tab_mine_selector};
 
        Class<?> cls_home_activity = HomeActivity.class;
        Class<?> cls_seller_activity = SellerListActivity.class;
        Class<?> cls_local_activity_ = LocalBuyActivity.class;
        Class<?> cls_huopin_activity_ = CloudListActivity.class;
        Class<?> cls_mine_activity = PersonIsLoginActivity.class;
        Class<?>[] tabClasses = {
        	cls_home_activity, cls_seller_activity, cls_local_activity_, cls_huopin_activity_, cls_mine_activity
        };

        try {
			// Setting TabHost's private mCurrentTab to 0 keeps addTab from selecting and launching
			// the first tab while tabs are still being added. A failed lookup is only logged, and
			// setup goes on.
			Field cf = tabHost.getClass().getDeclaredField("mCurrentTab");
			cf.setAccessible(true);
			cf.setInt(tabHost, Integer.valueOf(0));
		} catch (Exception e) {
			e.printStackTrace();
		}

        for (int i = 0; i < tabTexts.length; i++) {
        	View view = inflater.inflate(R.layout.tab_item_title, null);
        	TextView tv = (TextView) view.findViewById(R.id.tab_item_tv);
            setupTabView(tv, tabTexts[i], tabIcons[i]);

        	// Each tab's tag is its index as a string, "0" to "4".
        	TabHost.TabSpec spec = tabHost.newTabSpec(String.valueOf(i));
            spec.setIndicator(view);
            Intent intent = new Intent(this, tabClasses[i]);
            spec.setContent(intent);
            tabHost.addTab(spec);
        }
        
        try {
			Field cf = tabHost.getClass().getDeclaredField("mCurrentTab");
			cf.setAccessible(true);
			// Putting mCurrentTab back to -1 makes the later setCurrentTab(0) in onCreate a real
			// change, so the content starts and TabChangeListener colours the titles.
			cf.set(tabHost, Integer.valueOf(-1));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
     
    protected void setupTabView(TextView tabItem, String title, int resid)
    {
        // Five density-independent pixels converted to pixels, for example 10 px on a density 2.0
        // screen, used as top and bottom padding.
        final float tabTextPx = getResources().getDisplayMetrics().density * 5;
 
        tabItem.setText(title);
        tabItem.setTextColor(getResources().getColorStateList(
            R.color.clMainBottonBarTitleNoFocus));
        // The icon sits above the title text.
        tabItem.setCompoundDrawablesWithIntrinsicBounds(0, resid, 0, 0);
        tabItem.setPadding(0, (int) tabTextPx, 0, (int) tabTextPx);
    }
 
    private void updateTabColors(TabHost tabHost)
    {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            TabWidget tabWidget = tabHost.getTabWidget();
            View tabView = tabWidget.getChildAt(i);
            TextView tv = (TextView) tabView.findViewById(R.id.tab_item_tv);
            // The current tab's title gets the focused colour and every other title the unfocused
            // one; each indicator must contain tab_item_tv from tab_item_title.
            if (tabHost.getCurrentTab() == i)
            {
                {
                    tv.setTextColor(getResources().getColorStateList(
                        R.color.clMainBottonBarTitleFocused));
                }
            } else
            {
                {
                    tv.setTextColor(getResources().getColorStateList(
                        R.color.clMainBottonBarTitleNoFocus));
                }
            }
        }
    }
    
    // 选项卡切换监听器
    class TabChangeListener implements TabHost.OnTabChangeListener
    {
        @Override
        public void onTabChanged(String tabId) {
            updateTabColors(tabHost);
        }
    }
}
