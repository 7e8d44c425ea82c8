/*
 * Applies an unveil list load result. isLoading is cleared for every message, even after the
 * fragment detaches. When attached, the loading layout and spinners are cleared, then what 2 may
 * show the error layout and what 1 reveals the list and passes the reply to parseList.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CloudUnveilFragmentMessageHandler extends Handler
{
    final CloudUnveilFragment fragment;

    CloudUnveilFragmentMessageHandler(CloudUnveilFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message message)
    {
        // This is cleared outside the isAdded check, so a reply arriving while detached still lets
        // the next refresh start.
        fragment.isLoading = false;
        if (fragment.isAdded())
        {
            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.listView.setRefreshing(false);
            fragment.listView.setLoadingMore(false);
            String s = message.getData().getString("data").trim();
            switch (message.what)
            {
            case 2:
                // The error layout appears only while hasLoaded is false; otherwise the current
                // content stays in view.
                if (!fragment.hasLoaded)
                    fragment.errorLayout.setVisibility(View.VISIBLE);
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
