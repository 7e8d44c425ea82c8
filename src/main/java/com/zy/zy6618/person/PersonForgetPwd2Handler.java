/*
 * Routes the password reset reply: code 1 passes the trimmed "data" to handleResetResult, code 2
 * shows the HTTP error toast, and other codes do nothing.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;

class PersonForgetPwd2Handler extends Handler {

  final PersonForgetPwd2Activity activity;

  PersonForgetPwd2Handler(PersonForgetPwd2Activity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // 接收发送的消息和数据，更新UI
    String ret = msg.getData().getString("data").trim();
    switch (msg.what) {
        // 接口调用成功
        case 1: {
        // 解析结果
        activity.handleResetResult(ret);
        break;
      }
        // 接口调用失败
        case 2: {
        CommonUtils.showToast(activity, activity.getResources().getString(R.string.Error_HttpErr));
        break;
      }
      }
    }
}
