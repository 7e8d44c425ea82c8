/*
 * Handles the receive-request reply for the win fragment: when the fragment is attached and the
 * message is what 1, the trimmed text goes to parseReceiveResult, and a reply arriving while
 * detached is dropped.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class CloudUserWinFragmentDataHandler extends Handler
{
    final CloudUserWinFragment fragment;

    CloudUserWinFragmentDataHandler(CloudUserWinFragment cloudwinoffsetfragment)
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
                fragment.parseReceiveResult(s);
                break;
            }
        }
    }
}
