/*
 * Opens the zero product detail screen for the clicked view.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import com.zy.ui.R;
import com.zy.zy6618.local.ZeroProductDetailActivity;

class ZeroProductClickListener implements View.OnClickListener {
    final PersonOrderManageDetailActivity activity;

    ZeroProductClickListener(PersonOrderManageDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ZeroProductDetailActivity.class);
        // The product id is the view's tag stored under tag_order_detail, turned into text with
        // toString, so that tag must be set before the click.
        intent.putExtra("id", view.getTag(R.id.tag_order_detail).toString());
        this.activity.startActivity(intent);
    }
}
