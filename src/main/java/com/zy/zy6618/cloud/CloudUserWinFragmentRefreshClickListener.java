package com.zy.zy6618.cloud;

import android.view.View;

/**
 * Click listener that reloads the win list with loadList(true, false), where pull gestures pass
 * false as the first argument.
 */
class CloudUserWinFragmentRefreshClickListener
    implements android.view.View.OnClickListener
{
    final CloudUserWinFragment fragment;

    CloudUserWinFragmentRefreshClickListener(CloudUserWinFragment cloudwinoffsetfragment)
    {
        fragment = cloudwinoffsetfragment;
    }

    public void onClick(View view)
    {
        fragment.loadList(true, false);
    }
}
