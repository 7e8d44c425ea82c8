/*
 * Click listener that asks the list fragment to load its data again, passing true to loadData.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudListLoadClickListener
    implements android.view.View.OnClickListener
{
    final CloudListFragment fragment;

    CloudListLoadClickListener(CloudListFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        fragment.loadData(true);
    }
}
