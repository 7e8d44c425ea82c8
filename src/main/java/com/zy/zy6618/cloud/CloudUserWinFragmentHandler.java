/*
 * Applies a win list load result. The loadingMore flag is cleared for every message. While the
 * fragment is attached, the loading layout and spinners are reset, then what 2 shows the
 * network-error layout and what 1 reveals the list and passes the reply to parseList.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CloudUserWinFragmentHandler extends Handler
{
    final CloudUserWinFragment fragment;

    CloudUserWinFragmentHandler(CloudUserWinFragment cloudwinoffsetfragment)
    {
        fragment = cloudwinoffsetfragment;
    }

    public void handleMessage(Message message)
    {
        // The pull listener checks loadingMore before a refresh, so it is cleared even when the
        // fragment is detached.
        fragment.loadingMore = false;
        if (fragment.isAdded())
        {
            fragment.netLoadingLayout.setVisibility(View.GONE);
            fragment.listView.setRefreshing(false);
            fragment.listView.setLoadingMore(false);
            String s = message.getData().getString("data").trim();
            switch (message.what)
            {
            case 2:
                fragment.netErrorLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.parseList(s);
                break;
            }
        }
    }
}
