/*
 * Delayed task that sends what 2 to the fragment's refreshHandler, reached through the handler
 * that posted it.
 */
package com.zy.zy6618.cloud;

class CloudUnveilFragmentRetryRunnable
    implements Runnable
{
    final CloudUnveilFragmentHandler handler;

    CloudUnveilFragmentRetryRunnable(CloudUnveilFragmentHandler handler)
    {
        this.handler = handler;
    }

    public void run()
    {
        handler.fragment.refreshHandler.sendEmptyMessage(2);
    }
}
