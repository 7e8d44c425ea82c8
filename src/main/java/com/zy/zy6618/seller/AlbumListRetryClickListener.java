/*
 * Retry button handler for the album screen: it restarts the category load by calling
 * loadCategories with true.
 */
package com.zy.zy6618.seller;

import android.view.View;

class AlbumListRetryClickListener implements View.OnClickListener
{
    final AlbumListActivity activity;

    AlbumListRetryClickListener(AlbumListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.loadCategories(true);
    }
}
