/*
 * Sets tag value 1 on the given layout, then has the detail activity show its goods list, so the
 * tag is already set when showGoodList runs.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.RelativeLayout;

class LayoutTagClickListener implements View.OnClickListener {
    final PersonOrderManageDetailActivity activity;
    private final RelativeLayout layout;

    LayoutTagClickListener(PersonOrderManageDetailActivity activity, RelativeLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    public void onClick(View view) {
        this.layout.setTag(Integer.valueOf(1));
        this.activity.showGoodList();
    }
}
