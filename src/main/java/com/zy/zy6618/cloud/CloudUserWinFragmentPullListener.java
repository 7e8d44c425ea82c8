/*
 * Handles pull gestures on the win list: refresh resets to page 1 and loads only when loadingMore
 * is clear, setting it first, while load-more calls loadList(false, false) with no guard.
 */
package com.zy.zy6618.cloud;

import com.zy.utils.PullDownListView;

class CloudUserWinFragmentPullListener
    implements PullDownListView.PullDownListener
{
    final CloudUserWinFragment fragment;

    CloudUserWinFragmentPullListener(CloudUserWinFragment cloudwinoffsetfragment)
    {
        fragment = cloudwinoffsetfragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.pageIndex = 1;
        if (!fragment.loadingMore)
        {
            fragment.loadingMore = true;
            fragment.loadList(false, false);
        }
    }

    @Override
    public void onLoadMore()
    {
        fragment.loadList(false, false);
    }
}
