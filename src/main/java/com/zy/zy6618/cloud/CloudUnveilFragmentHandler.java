/*
 * Schedules and performs list refreshes for the unveil fragment while it is shown, and each
 * message first requests the server time. Then what 1 loads with true and restarts the one-minute
 * cycle, what 2 reloads page 1 and queues itself again, and what 3 reloads page 1 once.
 */
package com.zy.zy6618.cloud;

import android.os.Handler;
import android.os.Message;

class CloudUnveilFragmentHandler extends Handler
{
    final CloudUnveilFragment fragment;
    /**
     * This is the pending delayed task posted by what 1, kept so the next what 1 can cancel it
     * before posting another.
     */
    private Runnable retryRunnable;

    CloudUnveilFragmentHandler(CloudUnveilFragment fragment)
    {
        this.fragment = fragment;
    }

    public void handleMessage(Message message)
    {
        // While the fragment is hidden every message is dropped, and a dropped what 2 is not
        // queued again.
        if (fragment.isShown)
        {
            fragment.requestServerTime();
            switch (message.what)
            {
            case 1:
                fragment.loadList(true);
                // The queued what 2 and the old delayed task are cleared first, so repeated what 1
                // messages do not stack timers; after 60 s the task sends what 2, which then
                // repeats every 60 s.
                fragment.refreshHandler.removeMessages(2);
                fragment.refreshHandler.removeCallbacks(retryRunnable);
                retryRunnable = new CloudUnveilFragmentRetryRunnable(this);
                fragment.refreshHandler.postDelayed(retryRunnable, 60000L);
                break;

            case 2:
                // Periodic refresh, rescheduled every minute
                fragment.pageIndex = 1;
                fragment.loadList(false);
                fragment.refreshHandler.sendEmptyMessageDelayed(2, 60000L);
                break;

            case 3:
                fragment.pageIndex = 1;
                fragment.loadList(false);
                break;
            }
        }
    }
}
