package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.utils.CommonUtils;
import com.zy.ui.R;

class PersonForgetPwd1Handler extends Handler {

  final PersonForgetPwd1Activity activity;

  PersonForgetPwd1Handler(PersonForgetPwd1Activity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Every message needs "data", read before the switch; replies for a finishing screen are dropped.
    if (activity.isFinishing()) {
      return;
    }
    String ret = msg.getData().getString("data").trim();
    switch (msg.what) {
        // 接口调用成功
        case 1: {
        activity.handleSmsResult(ret);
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
