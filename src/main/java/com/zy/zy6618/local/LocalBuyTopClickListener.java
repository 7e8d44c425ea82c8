/*
 * Hides the back-to-top button and jumps the fragment's list to its first row when clicked.
 */
package com.zy.zy6618.local;

import android.view.View;

class LocalBuyTopClickListener implements View.OnClickListener {
    final LocalBuyFragment fragment;

    LocalBuyTopClickListener(LocalBuyFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.backTopButton.setVisibility(View.INVISIBLE);
        fragment.listView.setSelection(0);
    }
}
