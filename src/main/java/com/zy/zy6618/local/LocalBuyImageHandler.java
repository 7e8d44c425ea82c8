/*
 * Drives the adapter's countdown text. Each what 1 message redraws every stored countdown item
 * using the fragment's time offset, then queues the next tick.
 */
package com.zy.zy6618.local;

import android.os.Handler;
import android.os.Message;

import com.zy.utils.AppUtils;
import com.zy.zy6618.widget.SelectableItem;

class LocalBuyImageHandler extends Handler {
    final LocalBuyFragment.GoodsAdapter adapter;

    LocalBuyImageHandler(LocalBuyFragment.GoodsAdapter adapter) {
        this.adapter = adapter;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                for (int i = 0; i < adapter.countdownItems.size(); i++) {
                    AppUtils.showCountDown(adapter.fragment.getActivity(), adapter.fragment.timeOffset, ((SelectableItem) adapter.countdownItems.get(i)).getTextView(), ((SelectableItem) adapter.countdownItems.get(i)).getId(), ((SelectableItem) adapter.countdownItems.get(i)).getValue());
                }

                // The next tick is queued on refreshHandler 1000 ms later, so the text updates
                // about once a second.
                adapter.refreshHandler.sendEmptyMessageDelayed(1, 1000L);
                break;
        }
    }
}
