/*
 * Handles the address reply for the win fragment: when the fragment is attached and the message is
 * what 1, the trimmed text goes to parseAddressResult, and other codes and replies arriving while
 * detached are ignored.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class CloudUserWinFragmentMessageHandler extends Handler
{
    final CloudUserWinFragment fragment;

    CloudUserWinFragmentMessageHandler(CloudUserWinFragment cloudwinoffsetfragment)
    {
        fragment = cloudwinoffsetfragment;
    }

    public void handleMessage(Message message)
    {
        if (fragment.isAdded())
        {
            String s = message.getData().getString("data").trim();
            switch (message.what)
            {
            case 1:
                fragment.parseAddressResult(s);
                break;
            }
        }
    }
}
