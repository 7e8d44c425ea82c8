/*
 * Shows the back-to-top button once the list is past its first rows. It records the first visible
 * position on each scroll and checks it when the scroll state changes.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.AbsListView;

class LocalBuyScrollListener implements AbsListView.OnScrollListener {
    final LocalBuyFragment fragment;

    LocalBuyScrollListener(LocalBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.loadCount = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, first visible row 6 shows the button, while row 5 hides it.
        if (fragment.loadCount > 5) {
            fragment.backTopButton.setVisibility(View.VISIBLE);
        } else {
            fragment.backTopButton.setVisibility(View.GONE);
        }
    }
}
