/*
 * Click listener that reloads the history list, calling loadList with true rather than the false
 * used by pull gestures.
 */
package com.zy.zy6618.cloud;

import android.view.View;

class CloudMyHistoryFragmentRefreshClickListener
    implements android.view.View.OnClickListener
{
    final CloudMyHistroyFragment fragment;

    CloudMyHistoryFragmentRefreshClickListener(CloudMyHistroyFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        fragment.loadList(true);
    }
}
