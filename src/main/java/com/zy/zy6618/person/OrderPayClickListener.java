/*
 * Opens the payment screen for this one order. The order id, money and score go into a one-item
 * list of maps, sent as "orderList" with type 1, and the screen is started for a result under
 * request code 100.
 */
package com.zy.zy6618.person;

import android.content.Intent;
import android.view.View;

import com.zy.ui.OrderPayNewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class OrderPayClickListener implements View.OnClickListener {
    final PersonOrderManageDetailActivity activity;

    OrderPayClickListener(PersonOrderManageDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> item = new HashMap<String, Object>();
        item.put("id", this.activity.orderId);
        item.put("money", this.activity.money);
        item.put("score", this.activity.score);
        list.add(item);
        Intent it = new Intent(this.activity, OrderPayNewActivity.class);
        // The cast works because ArrayList and HashMap are serializable. Every value put in the
        // map must be serializable as well.
        it.putExtra("orderList", (Serializable) list);
        it.putExtra("type", 1);
        this.activity.startActivityForResult(it, 100);
    }
}
