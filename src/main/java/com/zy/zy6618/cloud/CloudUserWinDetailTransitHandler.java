package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

import com.zy.ui.R;

class CloudUserWinDetailTransitHandler extends Handler
{
    final CloudUserWinDetailActivity activity;

    CloudUserWinDetailTransitHandler(CloudUserWinDetailActivity cloudwinoffsetdetailactivity)
    {
        activity = cloudwinoffsetdetailactivity;
    }

    public void handleMessage(Message message)
    {
        String s = message.getData().getString("data").trim();
        switch (message.what)
        {
        // On success, the transit icon and layout replace the progress bar before parsing; on
        // failure the progress bar is left as it was.
        case 1:
            activity.findViewById(R.id.pbLoad).setVisibility(8);
            activity.findViewById(R.id.ivTransit).setVisibility(0);
            activity.findViewById(R.id.layoutTransit).setVisibility(0);
            activity.parseTransit(s);
            break;
        }
    }
}
