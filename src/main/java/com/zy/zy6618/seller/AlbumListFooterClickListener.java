/*
 * Continues or retries album loading when the list footer is clicked, reaching the activity
 * through the adapter the listener was built with.
 */
package com.zy.zy6618.seller;

import android.view.View;

class AlbumListFooterClickListener implements View.OnClickListener
{
    final AlbumListActivity.AlbumAdapter footer;

    AlbumListFooterClickListener(AlbumListActivity.AlbumAdapter albumAdapter)
    {
        footer = albumAdapter;
    }

    @Override
    public void onClick(View v)
    {
        if(footer.activity.albumAdapter != null)
        {
            // AlbumListLoadHandler sets state 3 after a failed load, so a click then retries; in
            // any state other than 1 or 3 the click does nothing.
            if(footer.activity.albumAdapter.getFooterView().getState() == 1 ||
                    footer.activity.albumAdapter.getFooterView().getState() == 3)
            {
                footer.activity.loadAlbums();
            }
        }
    }
}
