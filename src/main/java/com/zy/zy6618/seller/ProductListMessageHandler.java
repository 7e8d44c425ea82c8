/*
 * Handles the goods load result on the main thread. Each message first hides the loading layout
 * and stops both pull-down indicators, so the list does not stay in a refreshing or loading-more
 * state after an error; what 1 then reveals layDispAll and hands the trimmed text to
 * onGoodsLoaded, and what 2 shows the network error layout.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

class ProductListMessageHandler extends Handler
{
    final ProductListActivity activity;

    ProductListMessageHandler(ProductListActivity listActivity)
    {
        activity = listActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.netLoadingLayout.setVisibility(View.GONE);
        activity.pullDownList.setRefreshing(false);
        activity.pullDownList.setLoadingMore(false);

        Bundle data = msg.getData();
        String result = data.getString("data").trim();

        switch (msg.what)
        {
            case 1:
                // 成功
                activity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
                activity.onGoodsLoaded(result);
                break;
            case 2:
                // 错误
                activity.netErrorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
