/*
 * Handler that first hides the detail activity's reviewProgress view for every message, then on
 * code 1 hands the trimmed data to onReviewResponse; other codes show nothing.
 */
package com.zy.zy6618.mall;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailPriceHandler extends Handler{
	final MallDetailActivity activity;
	DetailPriceHandler(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		//隐藏等待动画
    	activity.reviewProgress.setVisibility(View.GONE);
		String strRet = msg.getData().getString("data").trim();
		
		//处理返回信息
		switch(msg.what){
		//成功
		case 1:
			//解析响应内容
			activity.onReviewResponse(strRet);
			break;
		default:
			break;

		}
	}
}
