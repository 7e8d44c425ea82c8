/*
 * Receives the map SDK's general callbacks for the position screen. Permission state is ignored,
 * and only a network error code of 2 raises a long toast.
 */
package com.zy.ui;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

class BaiduMapGeneralListener implements MKGeneralListener {
	final PostionActivity postionActivity;
	
	BaiduMapGeneralListener(PostionActivity activity){
		postionActivity = activity;
	}
	
	//onGetPermissionState(...)
	public void onGetPermissionState(int iError) {
	}
	
	//onGetNetworkState(...)
	public void onGetNetworkState(int iError) {
		// 2: 网络连接错误
		if (iError == 2) {
			Toast.makeText(postionActivity, "您的网络出错了", Toast.LENGTH_LONG).show();
		}
	}
}
