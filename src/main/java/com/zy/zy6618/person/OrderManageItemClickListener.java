/*
 * Item click listener for the order list whose onItemClick body is empty, so tapping a row does
 * nothing here.
 */
package com.zy.zy6618.person;

import android.view.View;
import android.widget.AdapterView;

class OrderManageItemClickListener implements AdapterView.OnItemClickListener {
    final PersonOrderManageFragment fragment;

    OrderManageItemClickListener(PersonOrderManageFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
