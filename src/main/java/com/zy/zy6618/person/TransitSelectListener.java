/*
 * Applies a transit choice to one order row. It finds the row's option list and parses the tapped
 * entry. It writes that entry's id and money into the row map and sets the row's name and money
 * views. Then it recomputes the total.
 */
package com.zy.zy6618.person;

import android.content.DialogInterface;
import android.widget.TextView;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 购物车-确认订单-选择单一物流
 */
class TransitSelectListener implements DialogInterface.OnClickListener {
    private final int position;
    final MyShopCartOrderActivity activity;

    TransitSelectListener(MyShopCartOrderActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The returned index selects this row's entry in transitOptions.
        int index = activity.findTransitIndex(position);
        // The stored value must be a String holding a JSON array; wrapping it, e.g. [{...}]
        // becomes {"transitList":[{...}]}, lets JSONObject parse it.
        String json = "{\"transitList\":" + ((String) activity.transitOptions.get(index).get("transitList")).toString() + "}";
        try {
            JSONObject package_ = new JSONObject(json);
            if (package_.getString("transitList").length() > 0) {
                JSONArray array = package_.getJSONArray("transitList");
                // which is the tapped item's position, so the dialog items must list entries in
                // this array's order.
                JSONObject obj = (JSONObject) array.opt(which);

                // Stored before the views and total are updated, so showTotalMoney sees the new
                // money.
                activity.orderList.get(position).put("transitId", obj.getString("id"));
                activity.orderList.get(position).put("transitMoney", obj.getString("money"));

                TextView txtName = (TextView) activity.orderList.get(position).get("objTransitName");
                TextView txtMoney = (TextView) activity.orderList.get(position).get("objTransitMoney");
                // The name is URL-encoded UTF-8 and is decoded for display; money is shown as
                // given.
                txtName.setText(URLDecoder.decode(obj.getString("name"), "UTF-8"));
                txtMoney.setText(obj.getString("money"));

                activity.showTotalMoney();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
