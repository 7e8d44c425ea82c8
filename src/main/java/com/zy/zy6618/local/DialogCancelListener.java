/*
 * Click handler that closes the detail activity's buy dialog by calling cancel on it.
 */
package com.zy.zy6618.local;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    
    final ZeroProductDetailActivity activity;

    DialogCancelListener(final ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View arg0) {
        activity.buyDialog.cancel();
    }
}
