/*
 * Handles the seller list load result on the main thread. Each message first stops both pull-down
 * indicators and hides the loading layout; what 1 reveals layDispAll, parses the trimmed text with
 * parseSellers and then enables the header buttons, while what 2 shows the error layout and leaves
 * the header buttons as they were.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

class SellerListMessageHandler extends Handler
{
    final SellerListActivity activity;

    SellerListMessageHandler(SellerListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.sellerListView.setRefreshing(false);
        activity.sellerListView.setLoadingMore(false);
        activity.loadingLayout.setVisibility(View.GONE);

        Bundle data = msg.getData();
        String result = data.getString("data").trim();

        switch (msg.what)
        {
            case 1:
                // 成功
                activity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
                activity.parseSellers(result);
                // The header buttons are enabled only after a successful parse.
                activity.header.setButtonsEnabled(true);
                break;
            case 2:
                // 错误
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
