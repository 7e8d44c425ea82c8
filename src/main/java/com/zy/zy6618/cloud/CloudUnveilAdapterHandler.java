/*
 * Drives the countdown labels of the unveil list: each what 1 message updates every registered
 * countdown through the fragment using its time offset, then queues the next tick 10 ms later on
 * the adapter's tickHandler.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

import com.zy.zy6618.widget.SelectableItem;

class CloudUnveilAdapterHandler extends Handler
{
    /**
     * This gives access to the countDowns list, the tick handler and the owning fragment.
     */
    final CloudUnveilFragment.CloudUnveilAdapter fragmentAdapter;

    CloudUnveilAdapterHandler(CloudUnveilFragment.CloudUnveilAdapter fragmentAdapter)
    {
        this.fragmentAdapter = fragmentAdapter;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            // Update every countdown, then tick again after 10 ms
            for (int i = 0; i < fragmentAdapter.countDowns.size(); i++)
                fragmentAdapter.fragment.updateCountDown(fragmentAdapter.fragment.getActivity(), fragmentAdapter.fragment.timeOffset, ((SelectableItem)fragmentAdapter.countDowns.get(i)).getTextView(), ((SelectableItem)fragmentAdapter.countDowns.get(i)).getValue(), i);

            // Each tick schedules the next, so with a 10 ms delay the labels are refreshed up to
            // about 100 times a second.
            fragmentAdapter.tickHandler.sendEmptyMessageDelayed(1, 10L);
            break;
        }
    }
}
