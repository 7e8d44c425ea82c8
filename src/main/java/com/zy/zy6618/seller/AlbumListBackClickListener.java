/*
 * Closes the album list screen when the back view is clicked, by calling finish on the activity it
 * was given.
 */
package com.zy.zy6618.seller;

import android.view.View;

class AlbumListBackClickListener implements View.OnClickListener
{
    final AlbumListActivity activity;

    AlbumListBackClickListener(AlbumListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
