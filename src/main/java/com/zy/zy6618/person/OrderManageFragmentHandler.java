/*
 * Receives the order list network result for the order fragment. The loading, refresh and
 * load-more indicators are cleared for every message. The result is applied only while the
 * fragment is still added to its activity.
 */
package com.zy.zy6618.person;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zy.ui.R;
import com.zy.utils.CommonUtils;

class OrderManageFragmentHandler extends Handler {
    final PersonOrderManageFragment fragment;

    OrderManageFragmentHandler(PersonOrderManageFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        String data = message.getData().getString("data").trim();
        this.fragment.loadingLayout.setVisibility(View.GONE);
        this.fragment.pullListView.setRefreshing(false);
        this.fragment.pullListView.setLoadingMore(false);
        // Skipping a detached fragment avoids using a null getActivity and calling getResources,
        // which throws when the fragment is not attached.
        if (this.fragment.isAdded()) {
            switch (message.what) {
                case 1:
                    // On success the content and list are made visible before the response is
                    // parsed into them.
                    this.fragment.contentLayout.setVisibility(View.VISIBLE);
                    this.fragment.pullListView.setVisibility(View.VISIBLE);
                    this.fragment.handleOrderListResponse(data);
                    break;
                case 2:
                    CommonUtils.showMessage(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.Error_HttpErr));
                    // On failure the error layout is shown, and the content's visibility is left
                    // as it was.
                    this.fragment.errorLayout.setVisibility(View.VISIBLE);
            }

        }
    }
}
