/*
 * Receives the result of a buy-history load on the UI thread and updates the owning activity:
 * loading state and both pull-list spinners are cleared first, then the network-error layout is
 * shown or the list is revealed and the reply text is parsed.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BuyHistoryHandler extends Handler
{
    final CloudBuyHistroyActivity activity;

    BuyHistoryHandler(CloudBuyHistroyActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        // This is cleared before the switch for every message, so a later pull can start a new
        // load whatever the outcome.
        activity.isLoading = false;
        activity.netLoadingLayout.setVisibility(View.GONE);
        activity.pullDownList.setRefreshing(false);
        activity.pullDownList.setLoadingMore(false);
        // This is read before the switch, so error messages must carry a data string too.
        String s = message.getData().getString("data").trim();
        switch (message.what)
        {
        case 2:
            activity.netErrorLayout.setVisibility(View.VISIBLE);
            break;

        case 1:
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.pullDownList.setVisibility(View.VISIBLE);
            activity.parseResponse(s);
            break;
        }
    }
}
