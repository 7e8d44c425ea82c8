/*
 * Hands the donation reply to handleDonateResult on code 1, and other codes change nothing.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;

class ScoreGiftResultHandler extends Handler
{
    final PersonScoreGiftActivity activity;

    ScoreGiftResultHandler(PersonScoreGiftActivity activity)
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
                activity.handleDonateResult(strResult);
                break;
        }
    }
}
