/*
 * Opens DisplayImageActivity for a tapped album item, passing the tapped position as the "pos"
 * extra and the activity's albums collection as "data".
 */
package com.zy.zy6618.seller;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zy.ui.DisplayImageActivity;

class AlbumListItemClickListener implements AdapterView.OnItemClickListener
{
    final AlbumListActivity activity;

    AlbumListItemClickListener(AlbumListActivity mainActivity)
    {
        activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent(activity, DisplayImageActivity.class);
        intent.putExtra("pos", position);
        // The whole collection is sent rather than one item, so "pos" is an index into it and both
        // must describe the same list.
        intent.putExtra("data", activity.albums);
        activity.startActivity(intent);
    }
}
