/*
 * Handles the category load result on the main thread: the network loading layout is hidden for
 * every message, then what 1 reveals layDispAll and passes the trimmed text to onCategoriesLoaded,
 * while what 2 shows the network error layout.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;

class AlbumListMessageHandler extends Handler
{
    final AlbumListActivity activity;

    AlbumListMessageHandler(AlbumListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        activity.netLoadingLayout.setVisibility(View.GONE);

        Bundle data = msg.getData();
        // Every message must carry a "data" string, since it is trimmed before what is checked.
        String result = data.getString("data").trim();

        switch (msg.what)
        {
            case 1:
                // 成功
                activity.findViewById(R.id.layDispAll).setVisibility(View.VISIBLE);
                activity.onCategoriesLoaded(result);
                break;
            case 2:
                // 错误
                activity.netErrorLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
