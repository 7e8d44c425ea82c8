/*
 * Receives the list fragment's network result on the main thread. It unlocks further loads and
 * stops both pull indicators. On what 1 it shows the list and hands the trimmed text to
 * handleResponse; on what 2 it shows the error view.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CloudListMessageHandler extends Handler {
    final CloudListFragment fragment;

    CloudListMessageHandler(CloudListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cleared before the isAdded check, so a reply that arrives after the fragment is detached
        // still lets the next refresh start.
        fragment.loadingMore = false;
        if (fragment.isAdded()) {
            fragment.netLoadingLayout.setVisibility(View.GONE);
            fragment.pullDownListView.setRefreshing(false);
            fragment.pullDownListView.setLoadingMore(false);
            String data = msg.getData().getString("data").trim();
            switch (msg.what) {
                case 1:
                    fragment.contentLayout.setVisibility(View.VISIBLE);
                    fragment.pullDownListView.setVisibility(View.VISIBLE);
                    fragment.handleResponse(data);
                    // The category filter is enabled only after a successful response.
                    fragment.headButton.setCategoryEnabled(true);
                    break;
                case 2:
                    fragment.netErrorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
