/*
 * Handles pull gestures on the history list: a pull to refresh resets paging to page 1 and loads,
 * while load-more calls loadList without resetting the page.
 */
package com.zy.zy6618.cloud;

import com.zy.utils.PullDownListView;

class CloudMyHistoryFragmentPullListener
    implements PullDownListView.PullDownListener
{
    final CloudMyHistroyFragment fragment;

    CloudMyHistoryFragmentPullListener(CloudMyHistroyFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.pageIndex = 1;
        // The isLoading check applies to refresh only; onLoadMore loads without it.
        if (!fragment.isLoading)
        {
            fragment.isLoading = true;
            fragment.loadList(false);
        }
    }

    @Override
    public void onLoadMore()
    {
        fragment.loadList(false);
    }
}
