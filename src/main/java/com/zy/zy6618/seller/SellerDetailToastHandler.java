/*
 * Handles the review load result for the seller detail screen on the main thread: the review
 * loading view is hidden for every message, what 1 passes the trimmed text to onReviewsLoaded, and
 * what 2 only shows the Error_HttpErr string as a long toast.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zy.ui.R;

class SellerDetailToastHandler extends Handler
{
    final SellerDetailActivity activity;

    SellerDetailToastHandler(SellerDetailActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.reviewLoading.setVisibility(View.GONE);
        Bundle data = msg.getData();

        // Every message must carry a "data" string, since it is trimmed before what is checked.
        String result = data.getString("data").trim();

        switch (msg.what)
        {
            case 1:
                // 成功
                activity.onReviewsLoaded(result);
                break;
            case 2:
                // 错误
                Toast.makeText(activity, activity.getString(R.string.Error_HttpErr), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
