/*
 * Handles request results for the order list fragment. It first stops both pull-list spinners and
 * hides the loading panel. Then, only if the fragment is still attached, code 1 shows the content
 * and parses the trimmed reply, and code 2 shows the error panel.
 */
package com.zy.zy6618.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class MallOrderListHandler extends Handler {
    final MallOrderListFragment fragment;

    MallOrderListHandler(MallOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unused")
    public void handleMessage(Message msg) {
        fragment.pullDownListView.setRefreshing(false);
        fragment.pullDownListView.setLoadingMore(false);

        fragment.loadingLayout.setVisibility(View.GONE);

        Bundle data = msg.getData();
        String result = data.getString("data");
        result = result.trim();

        if (!fragment.isAdded()) {
            return;
        }

        // Codes other than 1 and 2 change nothing beyond the resets above.
        switch (msg.what) {
            case 1:
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.parseOrderList(result);

                break;
            case 2:
                fragment.errorLayout.setVisibility(View.VISIBLE);

                break;
        }
    }
}
