/*
 * Applies a transit reply to the user-win detail screen: on what 1 the progress bar is hidden, the
 * transit icon and layout are shown, and the trimmed reply goes to parseTransit; other codes leave
 * the progress bar as it is.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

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
        case 1:
            activity.findViewById(R.id.pbLoad).setVisibility(View.GONE);
            activity.findViewById(R.id.ivTransit).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.layoutTransit).setVisibility(View.VISIBLE);
            activity.parseTransit(s);
            break;
        }
    }
}
