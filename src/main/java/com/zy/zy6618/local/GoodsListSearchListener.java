/*
 * Opens SearchActivity from the goods list with an int "type" extra of 5.
 */
package com.zy.zy6618.local;

import android.content.Intent;
import android.view.View;

import com.zy.ui.SearchActivity;

class GoodsListSearchListener implements View.OnClickListener {
    final GoodsListActivity activity;

    GoodsListSearchListener(GoodsListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, SearchActivity.class);
        // The extra is an int, so the receiver must read it with getIntExtra.
        intent.putExtra("type", 5);
        activity.startActivity(intent);
    }
}
