/*
 * Starts loading the next album page when the list comes to rest with its last row visible.
 */
package com.zy.zy6618.seller;

import android.widget.AbsListView;

class AlbumListScrollListener implements AbsListView.OnScrollListener
{
    final AlbumListActivity activity;

    AlbumListScrollListener(AlbumListActivity mainActivity)
    {
        activity = mainActivity;
    }

    //滚动条滚动事件
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // All four must hold: scrolling has stopped, the last row is on screen, fewer albums are
        // held than totalCount, and the footer is not in state 2.
        if(scrollState == SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1 &&
                activity.albums.size() < activity.totalCount &&
                activity.albumAdapter.getFooterView().getState() != 2)
        {
            //滚动到底部了，加载更多
            activity.loadAlbums();
        }
    }

    /**
     * Left empty; loading is decided only when the scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
}
