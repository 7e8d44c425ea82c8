/*
 * Handles a request result for the seller detail screen on the main thread: what 1 hands the
 * trimmed text to onFavoriteToggled, and what 2 shows the Error_HttpErr string as a long toast.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zy.ui.R;

class SellerDetailDataHandler extends Handler
{
    final SellerDetailActivity activity;

    SellerDetailDataHandler(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        Bundle data = msg.getData();
        // Every message must carry a "data" string, since it is trimmed before what is checked.
        String result = data.getString("data").trim();

        switch (msg.what)
        {
            case 1:
                // 成功
                activity.onFavoriteToggled(result);
                break;
            case 2:
                // 错误
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
