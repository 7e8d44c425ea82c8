/*
 * Sets tag value 1 on the row's layout, then asks the order adapter to refresh the row at the
 * stored position, so the new tag is in place before refreshItem runs.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.RelativeLayout;

class OrderItemTagClickListener implements View.OnClickListener {
    final PersonOrderManageFragment.OrderAdapter adapterHolder;
    private final RelativeLayout layout;
    private final int position;

    OrderItemTagClickListener(PersonOrderManageFragment.OrderAdapter adapter, RelativeLayout layout, int position) {
        this.adapterHolder = adapter;
        this.layout = layout;
        this.position = position;
    }

    public void onClick(View view) {
        this.layout.setTag(Integer.valueOf(1));
        this.adapterHolder.refreshItem(this.position);
    }
}
