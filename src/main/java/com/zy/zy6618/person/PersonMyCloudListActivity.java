/*
 * Menu screen that opens the cloud history or cloud win list, and flags new wins by comparing the
 * "numsCloudWin" intent extra with the count saved in preferences.
 */
package com.zy.zy6618.person;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;
import com.zy.zy6618.cloud.CloudMyHistroyActivity;
import com.zy.zy6618.cloud.CloudUserWinActivity;

public class PersonMyCloudListActivity extends Activity implements View.OnClickListener {

	private String cloudWinNums;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		cloudWinNums = this.getIntent().getStringExtra("numsCloudWin");
		
		setContentView(R.layout.activity_person_cloud_list);
		
		((TextView)findViewById(R.id.txtTitle)).setText(getString(R.string.title_person_cloud_list));
		
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);
		findViewById(R.id.btnTitleBack).setOnClickListener(this);
		findViewById(R.id.layoutCloudHistroy).setOnClickListener(this);
		findViewById(R.id.layoutCloudAward).setOnClickListener(this);
		
		SharedPreferences settings = getSharedPreferences("pref_file_name",MODE_PRIVATE);
		// A null or empty extra counts as 0, so the badge stays hidden.
		int newNum = cloudWinNums != null && !cloudWinNums.equals("") ? Integer.valueOf(cloudWinNums) : 0;
		int oldNum = Integer.valueOf(settings.getString("edit_cloud_win_nums", "0"));
		// The new count is saved only when it grows: with "2" saved and an extra of "3", ivNew
		// shows and "3" is stored; opening again with "3" leaves the badge hidden.
		if (newNum > oldNum) {
			findViewById(R.id.ivNew).setVisibility(View.VISIBLE);
			settings.edit().putString("edit_cloud_win_nums", cloudWinNums).commit();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.btnTitleBack:
			finish();
			break;
		case R.id.layoutCloudHistroy:
			CommonUtils.openActivity(this,CloudMyHistroyActivity.class);
			break;
		case R.id.layoutCloudAward:
			CommonUtils.openActivity(this,CloudUserWinActivity.class);
			break;
		}
	}

}
