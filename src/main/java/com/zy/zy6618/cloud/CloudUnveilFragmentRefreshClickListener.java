/*
 * Click listener that sends an empty what 1 message to the unveil fragment's refreshHandler
 * instead of loading directly.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudUnveilFragmentRefreshClickListener
    implements android.view.View.OnClickListener
{
    final CloudUnveilFragment fragment;

    CloudUnveilFragmentRefreshClickListener(CloudUnveilFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        fragment.refreshHandler.sendEmptyMessage(1);
    }
}
