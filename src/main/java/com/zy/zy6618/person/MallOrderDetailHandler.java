/*
 * Receives order-detail replies on the main thread and replaces the loading view with either the
 * detail or the error layout.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

class MallOrderDetailHandler extends Handler
{
    final MallOrderDetailActivity activity;

    MallOrderDetailHandler(MallOrderDetailActivity activity)
    {
        this.activity=activity;
    }

    // 接收网络请求消息,然后进行分发
    @Override
    public void handleMessage(Message msg)
    {
        activity.loadingLayout.setVisibility(View.GONE);

        // 网络请求返回的数据.
        String strResult = msg.getData().getString("data").trim();
        // Code 1 shows the full layout and passes the text to showDetail, and code 2 shows the
        // error layout. Any other code only hides the loader.
        switch (msg.what)
        {
            case 1:
                activity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
                activity.showDetail(strResult);
                break;
            case 2:
                activity.errorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
