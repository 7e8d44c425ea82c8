package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

/**
 * Detail response handler: hides loading, then shows the error view for what 2, or shows content
 * and parses it for what 1.
 */
class CloudUserWinDetailHandler extends Handler
{
    final CloudUserWinDetailActivity activity;

    CloudUserWinDetailHandler(CloudUserWinDetailActivity cloudwinoffsetdetailactivity)
    {
        activity = cloudwinoffsetdetailactivity;
    }

    public void handleMessage(Message message)
    {
        activity.netLoadingLayout.setVisibility(8);
        String s = message.getData().getString("data").trim();
        switch (message.what)
        {
        case 2:
            activity.netErrorLayout.setVisibility(0);
            break;

        case 1:
            activity.contentLayout.setVisibility(0);
            activity.parseDetail(s);
            break;
        }
    }
}
