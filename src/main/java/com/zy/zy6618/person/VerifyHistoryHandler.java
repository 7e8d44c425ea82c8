/*
 * Receives verify history list replies on the main thread, ends both the pull-to-refresh and
 * load-more states, then shows either the list or the error layout.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class VerifyHistoryHandler extends Handler
{
    final personVerifyHistoryActivity activity;

    VerifyHistoryHandler(personVerifyHistoryActivity activity)
    {
        this.activity=activity;
    }

    // 接收网络请求消息,然后进行分发
    @Override
    public void handleMessage(Message msg)
    {
        activity.loadingLayout.setVisibility(View.GONE);
        // Both flags are reset on every reply, whether it succeeded or failed, so the list can be
        // pulled or paged again.
        activity.pullListView.setRefreshing(false);
        activity.pullListView.setLoadingMore(false);
        // 网络请求返回的数据.
        String strResult = msg.getData().getString("data").trim();
        switch (msg.what)
        {
            case 1:
                activity.dispLayout.setVisibility(View.VISIBLE);
                activity.pullListView.setVisibility(View.VISIBLE);
                activity.parseVerifyList(strResult);
                break;
            case 2:
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
