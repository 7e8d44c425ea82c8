/*
 * Starts the order payment screen for one row of the order list.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import com.zy.ui.OrderPayNewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OrderPayClickListener2 implements View.OnClickListener {
    final PersonOrderManageFragment.OrderAdapter adapterHolder;
    private final int position;

    OrderPayClickListener2(PersonOrderManageFragment.OrderAdapter adapter, int position) {
        this.adapterHolder = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        // Builds a one-element list holding a new map with only the row's id, money and score, so
        // the payment screen receives a list even for a single order.
        List orderList = new ArrayList();
        HashMap order = new HashMap<>();
        order.put("id", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("id"));
        order.put("money", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("money"));
        order.put("score", (String) ((HashMap) this.adapterHolder.items.get(this.position)).get("score"));
        orderList.add(order);
        Intent intent = new Intent(this.adapterHolder.fragment.getActivity(), OrderPayNewActivity.class);
        // Both the ArrayList and the HashMap are serializable, so the list can travel as a
        // Serializable extra. The type extra is set to 1 and the request code is 100.
        intent.putExtra("orderList", (Serializable)orderList);
        intent.putExtra("type", 1);
        this.adapterHolder.fragment.startActivityForResult(intent, 100);
    }
}
