/*
 * Receives the server-time reply for the unveil fragment; when the fragment is attached and the
 * message is what 1, it passes the trimmed text to parseServerTime, and other codes are ignored.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class CloudUnveilFragmentDataHandler extends Handler
{
    final CloudUnveilFragment fragment;

    CloudUnveilFragmentDataHandler(CloudUnveilFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message message)
    {
        if (fragment.isAdded())
        {
            String s = message.getData().getString("data").trim();
            switch (message.what)
            {
            case 1:
                fragment.parseServerTime(s);
                break;
            }
        }
    }
}
