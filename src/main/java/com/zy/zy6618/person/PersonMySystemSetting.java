/*
 * Settings screen with two toggles, image mode and push, plus a cache-cleanup entry. Toggle state
 * lives in each CheckBox's selected flag, not its checked state. initViews reads the starting
 * values from the "pref_file_name" preferences, onClick flips them and applies side effects at
 * once, and onPause writes back only the keys that were touched. onResume starts a
 * CacheSizeRunnable thread every time, after initViews has already created cacheSizeHandler during
 * onCreate. Cleaning first asks for confirmation and hands the confirm action to
 * CacheCleanDialogListener, and deleteRecursively removes a file tree.
 */
package com.zy.zy6618.person;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.zy.ui.GlobalConfig;
import com.zy.ui.R;
import com.zy.utils.CommonUtils;

import java.io.File;

/**
 * 系统设置
 */
public class PersonMySystemSetting extends Activity implements View.OnClickListener {

	private CheckBox photoCheckBox;		//图片模式
	private CheckBox pushCheckBox;		//开启推送
	private SharedPreferences prefs;

	/**
	 * Set on the first click of the matching box and never reset, so onPause rewrites that key on
	 * every pause after that.
	 */
	private boolean photoChanged;
	private boolean pushChanged;

	String cacheDir;
	String cacheFileName;
	TextView cacheSizeView;						//缓存大小

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_system_setting);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A fresh thread on every resume, so the cache size is recomputed after returning from
		// another screen.
		Thread thread = new Thread(new CacheSizeRunnable(this));
		thread.start();
	}

	@SuppressLint("HandlerLeak")
	private void initViews(){
		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(R.string.title_person_system_setting);

		findViewById(R.id.btnTitleBack).setOnClickListener(this);		//返回
		findViewById(R.id.btnTitleBack).setVisibility(View.VISIBLE);

		findViewById(R.id.layoutCleanCash).setOnClickListener(this);
		photoCheckBox = (CheckBox) findViewById(R.id.chkPhoto);			//图片模式
		pushCheckBox = (CheckBox) findViewById(R.id.chkPush);			//推送
		photoCheckBox.setOnClickListener(this);
		pushCheckBox.setOnClickListener(this);
		cacheSizeView = (TextView) findViewById(R.id.tvCashFileSize);

		// Built from the external storage root; the clean entry only opens its dialog when this
		// path exists.
		cacheDir = Environment.getExternalStorageDirectory() + "/shopapp/cache/";

		// Missing keys default to true, so both options show as on until the user changes them.
		prefs = getSharedPreferences("pref_file_name", Context.MODE_PRIVATE);

		//图片模式相关图标
		if(prefs.getBoolean("edit_key_photo", true)) {
			photoCheckBox.setSelected(true);
		}
		else {
			photoCheckBox.setSelected(false);
		}

		//推送相关图标
		if(prefs.getBoolean("edit_key_push", true)) {
			pushCheckBox.setSelected(true);
		}
		else {
			pushCheckBox.setSelected(false);
		}

		// Created during onCreate, so it already exists when onResume first starts the size
		// thread.
		cacheSizeHandler = new SystemSettingHandler(this);
	}
	@Override
	protected void onPause() {
		super.onPause();

		SharedPreferences.Editor editor = getSharedPreferences("pref_file_name", Context.MODE_PRIVATE).edit();

		if(photoChanged){
			editor.putBoolean("edit_key_photo", photoCheckBox.isSelected());
		}

		if(pushChanged){
			editor.putBoolean("edit_key_push", pushCheckBox.isSelected());
		}

		// commit writes synchronously; if only push was toggled, only edit_key_push is written,
		// and with nothing toggled an empty commit runs.
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){

			case R.id.btnTitleBack:			//回退按钮
				finish();
				break;

			case R.id.layoutCleanCash:		//清除缓存按钮
				File file = new File(cacheDir);

				// When the cache directory does not exist, the click does nothing.
				if(file.exists()){
					AlertDialog.Builder build = new AlertDialog.Builder(this);
					build.setTitle(getResources().getString(R.string.Alert_Information));
					build.setMessage(getResources().getString(R.string.person_sysytem_set_clean_alert_info));

					//设置确定按钮侦听事件
					build.setPositiveButton(getResources().getString(R.string.Alert_Ok), new CacheCleanDialogListener(this));

					//设置取消按钮点击事件
					build.setNeutralButton(getString(R.string.Alert_Cancel), null);
					build.setCancelable(true);
					build.show();
				}
				break;

			case R.id.chkPhoto:
				if(photoCheckBox.isSelected()) {
					photoCheckBox.setSelected(false);

					// Image mode is applied app-wide at once through GlobalConfig.enabled, not
					// only stored on pause.
					GlobalConfig.enabled = false;
				}
				else {
					photoCheckBox.setSelected(true);

					GlobalConfig.enabled = true;
				}

				photoChanged = true;
				break;

			case R.id.chkPush:
				if(pushCheckBox.isSelected()) {
					// Turning push off stops the push service right away rather than waiting for
					// onPause.
					PushManager.stopWork(PersonMySystemSetting.this);

					pushCheckBox.setSelected(false);
				}
				else {
					pushCheckBox.setSelected(true);

					//打开推送通知
					if(!CommonUtils.isPushBound(getApplicationContext())){
						// The first time push is enabled, startWork runs with the API key read
						// from manifest meta-data; if push is already bound, resumeWork is enough.
						PushManager.startWork(getApplicationContext()
								, 0
								, CommonUtils.getMetaValue(this, "com.baidu.lbsapi.API_KEY"));
					}
					else {
						PushManager.resumeWork(PersonMySystemSetting.this);
					}
				}

				pushChanged = true;
				break;
		}
	}

	/**
	 * 递归删除目录下的所有文件及子目录下所有文件
	 * @param dir	将要删除的文件目录
	 */
	final void deleteRecursively(File dir) {
		// Paths that don't exist are ignored.
		if(dir.exists()) {
			if (dir.isFile()) {
				dir.delete();
			} else if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				// listFiles returns null when the directory can't be read; an empty or unreadable
				// directory is deleted directly.
				if (files == null || files.length == 0) {
					dir.delete();
					return;
				}

				// Children go first because File.delete only removes a directory once it is empty.
				for (int i = 0; i < files.length; i++) {
					deleteRecursively(files[i]);
				}
				dir.delete();
			}
		}
	}

	/**
	 * 获取缓存目录的大小
	 */
	Handler cacheSizeHandler;
}
