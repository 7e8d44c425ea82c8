/*
 * Calls loadGoods(true) on the fragment when clicked, keeping the current page index.
 */
package com.zy.zy6618.local;

import android.view.View;

class LocalBuyRefreshListener implements View.OnClickListener {
    final LocalBuyFragment fragment;

    LocalBuyRefreshListener(LocalBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.loadGoods(true);
    }
}
