/*
 * Hosts two LocalBuyFragment pages in a ViewPager, created with arguments 1 and 2, and a
 * two-button RadioGroup above them. Listeners in this package are attached to the group and to the
 * adapter, and both listeners receive this activity. Intent extras set up the screen: any "popup"
 * extra shows the back button, and any "limit" extra sets deliveryType to 2 and opens the second
 * page. deliveryType also decides which search type the title search button sends. Baidu
 * statistics sessions are reported from onResume and onPause.
 */
package com.zy.zy6618.local;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.mobstat.StatService;
import com.zy.ui.R;
import com.zy.ui.SearchActivity;
import com.zy.zy6618.widget.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalBuyActivity extends FragmentActivity implements View.OnClickListener{
   
    ViewPager viewPager;
    private FragmentViewPagerAdapter adapter;
    private LocalBuyFragment oneFragment;
    private LocalBuyFragment twoFragment;
    /**
     * 1 selects the first page and search type 3, and 2 selects the second page and search type 4.
     * It starts at 1 and is only changed here in onCreate. It is package-visible, so other classes
     * in this package can reach it.
     */
    int deliveryType=1;

    RadioGroup categoryGroup=null;
    private RadioButton deliveryCategory1=null;
    private RadioButton deliveryCategory2=null;
    private List fragments=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_discount);
        Intent it = getIntent();

        ImageButton btnTitleBack=(ImageButton)findViewById(R.id.btnTitleBack);
        String popup=it.getStringExtra("popup");
        // Only whether the extra exists matters here; any non-null value shows the back button.
        if(popup==null){
            btnTitleBack.setVisibility(View.GONE);
        }else{
            btnTitleBack.setVisibility(View.VISIBLE);
        }
        btnTitleBack.setOnClickListener(this);
        ImageButton btnTitleFind=(ImageButton)findViewById(R.id.btnTitleFind);
        btnTitleFind.setVisibility(View.VISIBLE);
        btnTitleFind.setOnClickListener(this);

        String mode=it.getStringExtra("limit");
        // The value of the "limit" extra is never read; being present is enough to start on the
        // second page.
        if (mode!=null) {
            deliveryType = 2;
        }
        categoryGroup = (RadioGroup) this.findViewById(R.id.rgCategory);
        deliveryCategory1 = (RadioButton) this.findViewById(R.id.rbCategory1);
        deliveryCategory2 = (RadioButton) this.findViewById(R.id.rbCategory2);
        deliveryCategory1.setText(R.string.local_discount_free_pay);
        deliveryCategory2.setText(R.string.local_limit_buy);
        categoryGroup.setVisibility(View.VISIBLE);
        categoryGroup.setOnCheckedChangeListener(new LocalBuyCategoryChangeListener(this));
        fragments = new ArrayList();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //创建fragment的对象
        oneFragment = LocalBuyFragment.newInstance(1);
        // The argument becomes the fragment's type: 1 gives goodsType 1 with filter list type 2,
        // and 2 gives goodsType 2 with list type 3.
        twoFragment = LocalBuyFragment.newInstance(2);
        //将fragment装进列表中
        fragments.add(oneFragment);
        fragments.add(twoFragment);
        // The list order fixes the page indexes, so oneFragment is page 0 and twoFragment is page
        // 1.
        adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), viewPager, fragments);
        adapter.setOnPageChangeListener(new LocalBuyPageChangeListener(this));
        // This runs after the adapter is built; page index 1 is twoFragment.
        if (deliveryType==2) {
            viewPager.setCurrentItem(1);
        }
    }
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId())
        {
            case R.id.btnTitleBack:
                LocalBuyActivity.this.finish();
                break;
            case R.id.btnTitleFind:
                // Any deliveryType other than 1 or 2 starts no search.
                if(deliveryType==1){
                    Intent itFind=new Intent(LocalBuyActivity.this,SearchActivity.class);
                    itFind.putExtra("type",3);
                    LocalBuyActivity.this.startActivity(itFind);
                }else if(deliveryType==2) {
                    Intent itFind = new Intent(LocalBuyActivity.this, SearchActivity.class);
                    itFind.putExtra("type", 4);
                    LocalBuyActivity.this.startActivity(itFind);
                }
                break;
            default:
                break;
        }
    }
    @Override  
    public void onResume() {  
        super.onResume();  
        // StatService.onResume and StatService.onPause must stay paired so each session is closed.
        StatService.onResume(this); 
    }  
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
