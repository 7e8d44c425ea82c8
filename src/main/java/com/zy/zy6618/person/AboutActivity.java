/*
 * Shows the about screen with a title, a back button, and the app's version name and version code
 * read from the package manager. Each lookup falls back to a default ("1.0" or 1) when the package
 * is not found. OnClick handles a tap on the layBuild row by toasting the channel string read from
 * the application's manifest meta-data.
 */
package com.zy.zy6618.person;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zy.ui.R;

public class AboutActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(getString(R.string.title_person_about_zuoyou));

		ImageButton btnBack = (ImageButton)findViewById(R.id.btnTitleBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new AboutFinishListener(this));

		((TextView) findViewById(R.id.txtVer))
			.setText(getVersionName(this));
		((TextView) findViewById(R.id.txtBuild))
			.setText(String.valueOf(getVersionCode(this)));
    }
	
	private String getVersionName(Context context) {
		// This default is returned when the package lookup throws NameNotFoundException.
		String version = "1.0";
		try {
		    PackageInfo pi;
		    pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);    
		    version = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		
		return version;
	}
	
	private int getVersionCode(Context context) {
		int versionCode = 1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		}
		catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
		return versionCode;
	}
	
	public void OnClick(View v){
		switch (v.getId()){
		case R.id.layBuild:
			String channel;
			try {
				ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(
						getPackageName(),
		    			PackageManager.GET_META_DATA);
		    	channel = appInfo.metaData.getString("BaiduMobAd_CHANNEL");
		    	Toast.makeText(this, getString(R.string.About_ChannelHint1) + channel, Toast.LENGTH_SHORT).show();
			}
			catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
