/*
 * Handles the reply to a request from the history detail screen: what 2 shows a long toast with
 * the HTTP error string, and what 1 passes the trimmed reply text to openOrderPay.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class CloudMyHistoryDetailErrorHandler extends Handler
{
    final CloudMyHistroyDetailActivity activity;

    CloudMyHistoryDetailErrorHandler(CloudMyHistroyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        // This is read before the switch, so error messages must also carry a data string.
        String s = message.getData().getString("data").trim();
        switch (message.what)
        {
        case 2:
            Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
            break;

        case 1:
            activity.openOrderPay(s);
            break;
        }
    }
}
