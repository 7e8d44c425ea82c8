/*
 * Applies the detail load result: the loading layout is hidden for every message, then what 2
 * reveals the error layout and what 1 passes the trimmed reply to showDetail.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CloudMyHistoryDetailHandler extends Handler
{
    final CloudMyHistroyDetailActivity activity;

    CloudMyHistoryDetailHandler(CloudMyHistroyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        activity.loadingLayout.setVisibility(View.GONE);
        String s = message.getData().getString("data").trim();
        switch (message.what)
        {
        case 2:
            activity.errorLayout.setVisibility(View.VISIBLE);
            break;

        case 1:
            activity.showDetail(s);
            break;
        }
    }
}
