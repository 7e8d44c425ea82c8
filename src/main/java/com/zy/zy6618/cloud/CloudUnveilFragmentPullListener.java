/*
 * Handles pull gestures on the unveil list. Both refresh and load-more request the server time
 * before loading. Refresh also resets to page 1 and is skipped while isLoading is set.
 */
package com.zy.zy6618.cloud;

import com.zy.utils.PullDownListView;

class CloudUnveilFragmentPullListener
    implements PullDownListView.PullDownListener
{
    final CloudUnveilFragment fragment;

    CloudUnveilFragmentPullListener(CloudUnveilFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh()
    {
        fragment.pageIndex = 1;
        if (!fragment.isLoading)
        {
            fragment.requestServerTime();
            fragment.isLoading = true;
            fragment.loadList(false);
        }
    }

    @Override
    public void onLoadMore()
    {
        fragment.requestServerTime();
        fragment.loadList(false);
    }
}
