/*
 * Passes a what 1 reply's trimmed text to the detail activity's parseDetail without touching any
 * layout; other codes are ignored, though every message must carry a data string.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class CloudUserWinDetailDataHandler extends Handler
{
    final CloudUserWinDetailActivity activity;

    CloudUserWinDetailDataHandler(CloudUserWinDetailActivity cloudwinoffsetdetailactivity)
    {
        activity = cloudwinoffsetdetailactivity;
    }

    public void handleMessage(Message message)
    {
        String s = message.getData().getString("data").trim();
        switch (message.what)
        {
        case 1:
            activity.parseDetail(s);
            break;
        }
    }
}
