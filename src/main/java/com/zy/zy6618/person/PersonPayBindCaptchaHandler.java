/*
 * Delivers the SMS captcha reply to the bind-phone screen. Code 1 goes to handleCaptchaResponse,
 * code 2 shows the HTTP error text, and other codes are ignored.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class PersonPayBindCaptchaHandler extends Handler
{
    final personPayModifyBindPhoneActivity activity;

    PersonPayBindCaptchaHandler(personPayModifyBindPhoneActivity activity)
    {
        this.activity=activity;
    }

    // 接收网络请求消息,然后进行分发
    @Override
    public void handleMessage(Message msg)
    {
        // 网络请求返回的数据.
        String strResult = msg.getData().getString("data").trim();
        switch (msg.what)
        {
            case 1:
                activity.handleCaptchaResponse(strResult);
                break;
            case 2:
                CommonUtils.showMessage(activity, activity.getResources().getString(R.string.Error_HttpErr));
                break;
        }
    }
}
