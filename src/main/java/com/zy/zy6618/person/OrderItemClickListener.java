/*
 * Opens the order detail screen for a tapped row. It reads the row's map from the adapter and
 * passes the id as a string extra and the status, converted by toIntSafe, as an int extra.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zy.utils.AppUtils;

import java.util.HashMap;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final MallOrderListFragment fragment;

    OrderItemClickListener(MallOrderListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView adapterView, View view, int position,
                            long id) {
        try {
            HashMap info = (HashMap) adapterView.getItemAtPosition(position);
            Intent intent = new Intent(fragment.getActivity(), MallOrderDetailActivity.class);
            intent.putExtra("id", info.get("id").toString());
            intent.putExtra("status", AppUtils.toIntSafe(info.get("status").toString()));
            fragment.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
