/*
 * Item-click callback for the purchase history list; it holds the activity but reads nothing from
 * it or from the clicked row.
 */
package com.zy.zy6618.cloud;

import android.view.View;
import android.widget.AdapterView;

class BuyHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CloudBuyHistroyActivity activity;

    BuyHistoryItemClickListener(CloudBuyHistroyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item clicks have no action.
    }
}
