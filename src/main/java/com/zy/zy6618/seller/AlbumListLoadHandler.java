/*
 * Receives the result of an album page load on the main thread: what 1 passes the trimmed response
 * text to onAlbumsLoaded, and what 2 puts the footer into state 3.
 */
package com.zy.zy6618.seller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class AlbumListLoadHandler extends Handler
{
    final AlbumListActivity activity;

    AlbumListLoadHandler(AlbumListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Re-enabled for every message, success or error, before the switch runs.
        activity.categoryEnabled = true;
        Bundle data = msg.getData();

        String result = data.getString("data").trim();

        switch (msg.what)
        {
            case 1:
                // 成功
                activity.onAlbumsLoaded(result);
                break;
            case 2:
                // 错误
                activity.albumAdapter.setFooterState(3);
                break;
        }
    }
}
