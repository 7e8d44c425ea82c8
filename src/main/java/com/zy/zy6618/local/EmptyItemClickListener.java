/*
 * Item click handler that keeps a detail-activity reference, but its onItemClick does nothing, so
 * row taps have no effect.
 */
package com.zy.zy6618.local;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemClickListener implements AdapterView.OnItemClickListener {
    
    final ZeroProductDetailActivity activity;

    EmptyItemClickListener(ZeroProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    }
}
