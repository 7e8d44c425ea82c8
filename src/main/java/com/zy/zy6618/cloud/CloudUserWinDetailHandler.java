/*
 * Applies the detail load result: the loading layout is hidden for every message, then what 2
 * shows the network-error layout and what 1 reveals the content layout before calling parseDetail
 * with the trimmed reply.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CloudUserWinDetailHandler extends Handler
{
    final CloudUserWinDetailActivity activity;

    CloudUserWinDetailHandler(CloudUserWinDetailActivity cloudwinoffsetdetailactivity)
    {
        activity = cloudwinoffsetdetailactivity;
    }

    public void handleMessage(Message message)
    {
        activity.netLoadingLayout.setVisibility(View.GONE);
        // This is read before the switch, so error messages must carry data too.
        String s = message.getData().getString("data").trim();
        switch (message.what)
        {
        case 2:
            activity.netErrorLayout.setVisibility(View.VISIBLE);
            break;

        case 1:
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.parseDetail(s);
            break;
        }
    }
}
