/*
 * Applies a goods response to the local-buy fragment on the main thread. What 1 shows the list,
 * parses the trimmed "data" string and re-enables the filter header. What 2 shows the network
 * error layout.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LocalBuyDataHandler extends Handler {
    final LocalBuyFragment fragment;

    LocalBuyDataHandler(LocalBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        // Cleared even when the fragment is detached, so a later refresh is not blocked.
        fragment.isLoading = false;
        // Views are touched only while the fragment is attached.
        if (fragment.isAdded()) {
            fragment.netLoadingLayout.setVisibility(View.GONE);
            fragment.pullDownView.stopRefresh(false);
            fragment.pullDownView.stopLoadMore(false);
            String str = message.getData().getString("data").trim();
            switch (message.what) {
                case 1:
                    fragment.listLayout.setVisibility(View.VISIBLE);
                    fragment.pullDownView.setVisibility(View.VISIBLE);
                    fragment.parseGoodsResponse(str);
                    fragment.filterHeader.setButtonsEnabled(true);
                    break;

                case 2:
                    fragment.netErrorLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
