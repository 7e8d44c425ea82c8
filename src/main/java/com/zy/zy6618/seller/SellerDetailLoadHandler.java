/*
 * Handles the seller detail load result on the main thread. The loading layout is hidden for every
 * message; on what 1 the collect and share buttons and layDispAll become visible before
 * onDetailLoaded parses the trimmed text, and on what 2 only the network error layout is shown.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

//商家详情加载处理
class SellerDetailLoadHandler extends Handler
{
    final SellerDetailActivity activity;

    SellerDetailLoadHandler(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.netLoadingLayout.setVisibility(View.GONE);
        Bundle data = msg.getData();
        String result = data.getString("data").trim();

        switch (msg.what)
        {
            case 1:
                // 成功
                activity.collectButton.setVisibility(View.VISIBLE);
                activity.shareButton.setVisibility(View.VISIBLE);
                activity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
                // The views are made visible first, so onDetailLoaded fills views that are already
                // on screen.
                activity.onDetailLoaded(result);
                break;
            case 2:
                // 错误
                activity.netErrorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
