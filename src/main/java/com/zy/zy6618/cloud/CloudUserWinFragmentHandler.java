package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class CloudUserWinFragmentHandler extends Handler
{
    final CloudUserWinFragment fragment;

    CloudUserWinFragmentHandler(CloudUserWinFragment cloudwinoffsetfragment)
    {
        fragment = cloudwinoffsetfragment;
    }

    public void handleMessage(Message message)
    {
        // Dropped once detached. Spinners clear for every outcome, then what 1 parses the list and
        // what 2 shows the error view.
        if (fragment.isAdded())
        {
            fragment.netLoadingLayout.setVisibility(8);
            fragment.listView.setRefreshing(false);
            fragment.listView.setLoadingMore(false);
            String s = message.getData().getString("data").trim();
            switch (message.what)
            {
            case 2:
                fragment.netErrorLayout.setVisibility(0);
                break;

            case 1:
                fragment.contentLayout.setVisibility(0);
                fragment.listView.setVisibility(0);
                fragment.parseList(s);
                break;
            }
        }
    }
}
