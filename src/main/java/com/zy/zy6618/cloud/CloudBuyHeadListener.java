/*
 * Applies a filter chosen in the head button bar: stores the category, justice and sort on the
 * list fragment, restarts from page 1 and reloads with loadData(true).
 */
package com.zy.zy6618.cloud;

import com.zy.zy6618.widget.CloudBuyHeadButton;

class CloudBuyHeadListener implements CloudBuyHeadButton.ButtonClickListener {
    final CloudListFragment fragment;

    CloudBuyHeadListener(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(String categoryId, String justice, String sort) {
        fragment.categoryId = categoryId;
        fragment.justice = justice;
        fragment.sort = sort;
        // A new filter always starts from the first page.
        fragment.pageIndex = 1;
        fragment.loadData(true);
    }
}
