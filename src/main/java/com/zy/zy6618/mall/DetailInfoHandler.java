/*
 * Handler for the detail page load reply. The loading layout is hidden for every message; code 1
 * reveals the collect and share buttons and the content area before parsing, and code 2 shows the
 * network error layout.
 */
package com.zy.zy6618.mall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

class DetailInfoHandler extends Handler{
	final MallDetailActivity activity;
	DetailInfoHandler(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//隐藏等待动画
    	activity.netLoadingLayout.setVisibility(View.GONE);
		String strRet = msg.getData().getString("data").trim();
		
		//处理返回信息
		switch(msg.what){
		case 1:
			//收藏、分享显示
			activity.btnCollect.setVisibility(View.VISIBLE);
			// Content is made visible before parseDetail runs, so the views it fills are already
			// shown.
			activity.btnShare.setVisibility(View.VISIBLE);
			//显示详细内容
			activity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
			//解析详细信息
			activity.parseDetail(strRet);
			break;

		//失败
		case 2:
			//显示网络错误
			activity.netErrorLayout.setVisibility(View.VISIBLE);
			break;
		}
		
	}
}
