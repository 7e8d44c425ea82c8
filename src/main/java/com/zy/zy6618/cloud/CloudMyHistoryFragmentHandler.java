/*
 * Applies a history list load result to its fragment, but only while the fragment is attached. The
 * loading layout and pull spinners are cleared first. Then what 2 shows the network-error layout,
 * and what 1 reveals the content and list and passes the trimmed reply to parseResponse.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CloudMyHistoryFragmentHandler extends Handler
{
    final CloudMyHistroyFragment fragment;

    CloudMyHistoryFragmentHandler(CloudMyHistroyFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message message)
    {
        // A reply that arrives after the fragment is detached is dropped without touching any
        // view.
        if (fragment.isAdded())
        {
            fragment.netLoadingLayout.setVisibility(View.GONE);
            fragment.pullDownList.setRefreshing(false);
            fragment.pullDownList.setLoadingMore(false);
            String s = message.getData().getString("data").trim();
            switch (message.what)
            {
            case 2:
                fragment.netErrorLayout.setVisibility(View.VISIBLE);
                break;

            case 1:
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.pullDownList.setVisibility(View.VISIBLE);
                fragment.parseResponse(s);
                break;
            }
        }
    }
}
