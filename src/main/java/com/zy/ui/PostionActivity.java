/*
 * Shows a destination's name and address taken from the launching intent. The Baidu map engine is
 * started in onCreate before the layout is inflated and destroyed in onDestroy.
 */
package com.zy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.zy.utils.CommonUtils;

/**
 * Shows the destination (a seller's position) on the map with its name and address; the title
 * button opens it in the Baidu map app.
 */
public class PostionActivity extends Activity {
	/**
	 * Filled from the DestLon and DestLat extras, and left at 0 when those are missing.
	 */
	double destLon = 0, destLat = 0;
	/**
	 * getStringExtra replaces these empty defaults with null when an extra is absent.
	 */
	String destName = "", destAddress = "";
	private BMapManager mapManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// the map engine starts before the map view is inflated
		mapManager = new BMapManager(getApplication());
		// The key is looked up under the com.baidu.lbsapi.API_KEY name.
		mapManager.init(CommonUtils.getMetaValue(this, "com.baidu.lbsapi.API_KEY"), new BaiduMapGeneralListener(this));
		setContentView(R.layout.activity_postion);

		Intent intent = getIntent();
		destLon = intent.getDoubleExtra("DestLon", 0);
		destLat = intent.getDoubleExtra("DestLat", 0);
		destName = intent.getStringExtra("DestName");
		destAddress = intent.getStringExtra("DestAddress");
		String titleName = intent.getStringExtra("titleName");

		TextView title = (TextView) findViewById(R.id.txtTitle);
		// Without a titleName extra, the default position title is shown.
		title.setText(titleName != null ? titleName : getString(R.string.Title_Postiion));
		ImageButton btnBack = (ImageButton) findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new PostionBackClickListener(this));
		TextView btnOpenMap = (TextView) findViewById(R.id.btnTitleNearby);
		btnOpenMap.setText(R.string.Postion_MapHint);
		btnOpenMap.setVisibility(View.VISIBLE);
		btnOpenMap.setOnClickListener(new PostionOpenMapClickListener(this));

		((TextView) findViewById(R.id.tvShopName)).setText(destName);
		((TextView) findViewById(R.id.tvShopAddr)).setText(destAddress);
	}

	@Override
	protected void onDestroy() {
		// Releases the map engine started in onCreate before the activity's own teardown.
		mapManager.destroy();
		super.onDestroy();
	}
}
