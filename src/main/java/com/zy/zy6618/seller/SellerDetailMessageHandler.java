/*
 * Handles a product list load for the seller detail screen. The goods loading indicator becomes
 * invisible for every message; what 1 passes the trimmed text to onProductsLoaded, while what 2
 * removes the whole goods section from layout and shows the Error_HttpErr string as a long toast.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zy.ui.R;

class SellerDetailMessageHandler extends Handler
{
    final SellerDetailActivity activity;

    SellerDetailMessageHandler(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // INVISIBLE keeps the indicator's space in the layout, unlike the GONE used for the
        // section on error.
        activity.goodsLoading.setVisibility(View.INVISIBLE);
        Bundle data = msg.getData();

        String result = data.getString("data").trim();

        switch (msg.what)
        {
            case 1:
                // 成功
                activity.onProductsLoaded(result);
                break;
            case 2:
                // 错误
                activity.goodsLayout.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
