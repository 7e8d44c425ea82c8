/*
 * Handler for a reply to a request made by the detail activity: code 1 passes the trimmed data
 * string to onCartResponse, code 2 shows a long network error toast, and other codes do nothing.
 */
package com.zy.zy6618.mall;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class DetailBuyHandler extends Handler{
	final MallDetailActivity activity;
	DetailBuyHandler(MallDetailActivity mallDetailActivity){
		this.activity = mallDetailActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The data string is read and trimmed before the switch, so every message, failure
		// included, needs a "data" entry in its bundle.
		String strRet = msg.getData().getString("data").trim();
		
		//处理返回信息
		switch(msg.what){
		//成功
		case 1:
			//解析响应内容
			activity.onCartResponse(strRet);
			break;
		//失败
		case 2:
			Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
			break;
		default:
			break;

		}
	}

	
}
